package com.galmetra.lib.base.bean

/**
 * Data passed through the JS bridge to open a premium course detail.
 */
data class ToVipCourseDetailJSBridgeDataBean(
    val goodsId: String = "",
    val orderItemId: String = "",
    val codeItemId: String = ""
)
