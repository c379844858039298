/*
 * Supplies the static header row above the categories outside the user's list; convert binds no
 * data.
 */
package com.galmetra.biz.course.ui.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean

class CourseSortOtherHeadProvider : BaseItemProvider<CourseSortBean>() {
    override val itemViewType:Int = 3
    override val layoutId:Int = R.layout.biz_course_sort_other_head_item
    override fun convert(helper: BaseViewHolder, item: CourseSortBean) {
        //头部为静态布局，无需绑定数据
    }

}
