/*
 * MVP contract for the community list screen, where each presenter request has a matching view
 * callback. getCommunityList answers through getCommunityListResult, and getUserTbcCoinCount
 * answers through getUserTbcCoinCountResult with a coin amount.
 */
package com.galmetra.biz.community.mvp.contract

import com.galmetra.biz.community.mvp.model.bean.CommunityListBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

interface CommunityContract {
    interface View : IBaseView {
        fun getCommunityListResult(listBean: CommunityListBean)
        fun getUserTbcCoinCountResult(coinAmount :Int)
    }

    interface Presenter : IPresenter<View> {
        fun getCommunityList(bean: PageBean)
        fun getUserTbcCoinCount()
    }
}
