/*
 * Pairs the knowledge tab with its presenter. getMyCollectionKnowledges answers with one page
 * through showMyCollectedKnowledges. cancelCollection takes the selected beans, and then
 * refreshCollectedKnowledges reloads the list from page one.
 */
package com.galmetra.biz.mine.mvp.contract

import com.galmetra.biz.mine.mvp.model.bean.KmBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * My collected knowledge: the presenter loads a page of the list and cancels the chosen items; the view shows a
 * loaded page and reloads after a cancel.
 */
interface MineCollectedKmsContract {
    interface View : IBaseView {
        fun showMyCollectedKnowledges(list: List<KmBean>)
        fun refreshCollectedKnowledges()
    }

    interface Presenter : IPresenter<View> {
        fun getMyCollectionKnowledges(page: PageBean)
        fun cancelCollection(list: List<KmBean>)
    }
}
