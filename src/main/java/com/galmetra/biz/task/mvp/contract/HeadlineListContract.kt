/*
 * The presenter is asked for one channel's page, given a PageBean and a channel id. The view
 * receives the matching OpenPage envelope with its rows, total and hasNext flag.
 */
package com.galmetra.biz.task.mvp.contract

import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.OpenPage
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * One headline channel's news, page by page.
 */
interface HeadlineListContract {

    interface View : IBaseView {
        fun getChannelContentResult(page: OpenPage<HeadlineNewsBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getChannelContent(page: PageBean, channelId: String)
    }
}
