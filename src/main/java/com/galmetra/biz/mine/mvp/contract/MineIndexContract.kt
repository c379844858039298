/*
 * Defines the two sides of the mine index screen. The presenter methods start requests, and the
 * view receives each outcome through a callback named after a presenter method plus "Result", such
 * as getUserBaseInfo feeding getUserBaseInfoResult. The sign-status and unread-count requests take
 * a BaseFragment, while the others take plain arguments or none.
 */
package com.galmetra.biz.mine.mvp.contract

import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.UserInfoBean

interface MineIndexContract {
    interface View : IBaseView {
        fun getUserBaseInfoResult(userInfoBean: UserInfoBean)
        fun getUserStatisticsInfoResult(userStatisticsBean: UserStatisticsBean)
        fun saveSignResult(signInInfoBean: SignInInfoBean)
        fun getUserHaveSignResult(haveSign: Boolean)
        fun getOnlineServiceLinkResult(link: String)
        fun getUnreadCommunicationNoticeCountResult(count: Int)
        fun getUnreadAppNoticeCountResult(count: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getUserBaseInfo()
        fun getUserStatisticsInfo(userId: String)
        fun saveSign()
        fun getUserHaveSign(fg: BaseFragment)
        fun getOnlineServiceLink()
        fun getUnreadCommunicationNoticeCount(fg: BaseFragment)
        fun getUnreadAppNoticeCount(fg: BaseFragment)
    }
}
