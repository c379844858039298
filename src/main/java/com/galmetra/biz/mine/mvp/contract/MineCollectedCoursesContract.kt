/*
 * Pairs the courses tab with its presenter. getMyCollectionCourse answers with one page through
 * showMyCollectedCourses. cancelCollection takes the selected beans, after which
 * refreshCollectedCourses reloads the list from page one.
 */
package com.galmetra.biz.mine.mvp.contract

import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * My collected courses: the presenter loads a page of the list and cancels the chosen items; the view shows a
 * loaded page and reloads after a cancel.
 */
interface MineCollectedCoursesContract {
    interface View : IBaseView {
        fun showMyCollectedCourses(list: List<ElsCourseBean>)
        fun refreshCollectedCourses()
    }

    interface Presenter : IPresenter<View> {
        fun getMyCollectionCourse(page: PageBean)
        fun cancelCollection(list: List<ElsCourseBean>)
    }
}
