/*
 * Links the arranged-plans tab to its presenter. Each getListStudyPlans call is answered with one
 * page of CourseArrangeBean through getListStudyPlansResult.
 */
package com.galmetra.biz.course.mvp.contract

import com.galmetra.biz.course.mvp.model.bean.CourseArrangeBean
import com.galmetra.biz.course.mvp.model.bean.PageCourses
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/** Arranged study plans tab: plans by keyword and completion status, paged. */
interface CourseArrangeListContract {

    interface View : IBaseView {
        /**
         * These three calls let the presenter start the refresh indicator and stop the refresh or
         * load-more indicator around a request.
         */
        fun runRefreshAnimate()
        fun finishRefreshAnimate()
        fun finishLoadMoreAnimate()
        fun getListStudyPlansResult(studyPlansResult: PageCourses<CourseArrangeBean>)
    }

    interface Presenter : IPresenter<View> {
        /** status: "" (all), COMPLETED or INCOMPLETE. */
        fun getListStudyPlans(page: PageBean, keyword: String, status: String)
    }
}
