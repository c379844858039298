/*
 * Pairs the questions tab with its presenter. getMyCollectionQuestions answers with one page
 * through showMyCollectedQuestions. cancelCollection takes the selected beans, and then
 * refreshCollectedQuestions reloads the list from page one.
 */
package com.galmetra.biz.mine.mvp.contract

import com.galmetra.biz.mine.mvp.model.bean.QaBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * My collected questions: the presenter loads a page of the list and cancels the chosen items; the view shows a
 * loaded page and reloads after a cancel.
 */
interface MineCollectedQasContract {
    interface View : IBaseView {
        fun showMyCollectedQuestions(list: List<QaBean>)
        fun refreshCollectedQuestions()
    }

    interface Presenter : IPresenter<View> {
        fun getMyCollectionQuestions(page: PageBean)
        fun cancelCollection(list: List<QaBean>)
    }
}
