/*
 * getList is answered by showList with a mutable list the view can reorder, and uploadList sends
 * the selected categories in the order given.
 */
package com.galmetra.biz.course.mvp.contract

import com.galmetra.biz.course.mvp.model.bean.CourseSortBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

/** Category sort: selected and unselected categories, the selected order uploaded. */
interface CourseIndexSortContract {

    interface View : IBaseView {
        fun showList(data: MutableList<CourseSortBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getList()
        fun uploadList(selectedList: List<CourseSortBean>)
    }
}
