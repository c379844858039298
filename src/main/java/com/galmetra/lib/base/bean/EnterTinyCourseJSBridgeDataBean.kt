package com.galmetra.lib.base.bean

/***
 * 进入小课时接收到的js桥梁传过来的数据
 */

data class EnterTinyCourseJSBridgeDataBean(

    /***
     * 是否有选中内容
     */
    var isSelected: Boolean = false,

    /***
     * 课程id
     */
    var courseId: String = ""
)
