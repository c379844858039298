/*
 * Serves one category page through two requests keyed by the same categoryId. getSecondarySortList
 * is answered by getSecondarySortListResult. getCourseList, which is paged by a plain page number
 * rather than a PageBean, is answered by getCourseListResult.
 */
package com.galmetra.biz.course.mvp.contract

import com.galmetra.biz.course.mvp.model.bean.CourseIndicatorBean
import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

/** One category page of the course center: its sub-categories and its courses, paged. */
interface CourseIndexListContract {

    interface View : IBaseView {
        /** null when the request failed. */
        fun getCourseListResult(result: CourseListBean?)
        fun getSecondarySortListResult(list: List<CourseIndicatorBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getCourseList(categoryId: String, pageNo: Int)
        fun getSecondarySortList(categoryId: String)
    }
}
