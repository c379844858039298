/*
 * Connects the study-map tab and its presenter. Each getListMyLeanRoadMapByCondition call ends in
 * getListMyLeanRoadMapByConditionResult, whose list may be null, along with the refresh and
 * load-more animate calls.
 */
package com.galmetra.biz.course.mvp.contract

import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/** Study-map tab: the user's road maps by keyword, finished filter and sort. */
interface CourseMapIndexListContract {

    interface View : IBaseView {
        fun runRefreshAnimate()
        fun finishRefreshAnimate()
        fun finishLoadMoreAnimate()
        fun getListMyLeanRoadMapByConditionResult(mapIndexList: List<CourseMapIndexBean>?)
    }

    interface Presenter : IPresenter<View> {
        /** isExpiredHot: the "hot" sort; isTotallyDone: finished filter, null for all. */
        fun getListMyLeanRoadMapByCondition(page: PageBean, condition: String, isExpiredHot: Boolean, isTotallyDone: Boolean? = null)
    }
}
