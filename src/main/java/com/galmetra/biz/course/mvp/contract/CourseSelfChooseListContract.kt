/*
 * Connects the self-chosen courses tab and its presenter. A request takes the page, a
 * QueryCondition for the status and the keyword, and is answered with a PageCourses of CourseInfo.
 */
package com.galmetra.biz.course.mvp.contract

import com.galmetra.biz.course.mvp.model.bean.CourseInfo
import com.galmetra.biz.course.mvp.model.bean.PageCourses
import com.galmetra.biz.course.mvp.model.bean.QueryCondition
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/** Self-chosen courses tab: courses by status and keyword, paged. */
interface CourseSelfChooseListContract {

    interface View : IBaseView {
        /**
         * These calls let the presenter start the refresh indicator and stop the refresh or
         * load-more indicator when the answer comes.
         */
        fun runRefreshAnimate()
        fun finishRefreshAnimate()
        fun finishLoadMoreAnimate()
        fun getMyStudyCourseListResult(pageResult: PageCourses<CourseInfo>)
    }

    interface Presenter : IPresenter<View> {
        fun getMyStudyCourseList(page: PageBean, queryCondition: QueryCondition, keyword: String)
    }
}
