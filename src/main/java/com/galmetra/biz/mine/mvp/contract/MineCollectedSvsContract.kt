/*
 * Pairs the short videos tab with its presenter. getMyCollectedShortVideos answers with one page
 * through showMyCollectedShortVideos. cancelCollection takes the selected beans, and then
 * refreshCollectedShortVideos reloads the list from page one.
 */
package com.galmetra.biz.mine.mvp.contract

import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * My collected short videos: the presenter loads a page of the list and cancels the chosen items; the view shows a
 * loaded page and reloads after a cancel.
 */
interface MineCollectedSvsContract {
    interface View : IBaseView {
        fun showMyCollectedShortVideos(list: List<SvBean>)
        fun refreshCollectedShortVideos()
    }

    interface Presenter : IPresenter<View> {
        fun getMyCollectedShortVideos(page: PageBean)
        fun cancelCollection(list: List<SvBean>)
    }
}
