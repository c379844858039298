/*
 * getPlanCourseList names a plan by id, takes a completion-status string and pages with PageBean.
 * The view gets the courses, or null, through getPlanCourseListResult, so each status is its own
 * paged query.
 */
package com.galmetra.biz.task.mvp.contract

import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * A study plan's courses, filtered by completion status, page by page.
 */
interface StudyPlansDetailContract {

    interface View : IBaseView {
        /** A page of courses, or null when the request failed. */
        fun getPlanCourseListResult(list: List<IssuedCoursesBean>?)
    }

    interface Presenter : IPresenter<View> {
        fun getPlanCourseList(page: PageBean, studyPlanId: String, completeStatus: String)
    }
}
