/*
 * The presenter takes a PageBean naming the page to fetch. The view's getStudyPlansResult receives
 * that page's plans, and its list parameter is nullable.
 */
package com.galmetra.biz.task.mvp.contract

import com.galmetra.biz.task.mvp.model.bean.StudyPlansBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * The user's study plans, page by page.
 */
interface StudyPlansContract {

    interface View : IBaseView {
        fun getStudyPlansResult(list: List<StudyPlansBean>?)
    }

    interface Presenter : IPresenter<View> {
        fun getStudyPlans(page: PageBean)
    }
}
