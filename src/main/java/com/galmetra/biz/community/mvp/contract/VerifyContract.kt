/*
 * Pairs the pending-review screen's view with its presenter. requestSelfFeed asks for a page of
 * comments, and responseSelfFeed returns that page with the same isRefresh flag, so the view knows
 * whether to replace its list or append to it.
 */
package com.galmetra.biz.community.mvp.contract

import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.OpenPage
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

interface VerifyContract {
    interface View : IBaseView {
        fun responseSelfFeed(page: OpenPage<ColleagueComment>, isRefresh: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun requestSelfFeed(bean: RequestSelfFeedBean, isRefresh: Boolean)
    }
}
