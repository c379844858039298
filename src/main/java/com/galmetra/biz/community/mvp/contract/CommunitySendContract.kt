/*
 * MVP contract for composing a community post. The presenter saves a short video, publishes a
 * message, or updates a message with its status. It reports each outcome to the matching view
 * method as the saved video id, a success flag, or optional content.
 */
package com.galmetra.biz.community.mvp.contract

import com.galmetra.biz.community.mvp.model.bean.OpenColleagueMessage
import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

interface CommunitySendContract {
    interface View : IBaseView {
        fun uploadShortVideoAndSaveResult(svideoId:String)
        fun sendColleagueResult(isSuccess:Boolean)
        fun sendUpdateColleagueAndStatusResult(content:String?)
    }

    interface Presenter : IPresenter<View> {
        fun uploadShortVideoAndSave(videoCover:String, videoLocalId:String)
        fun sendColleague(bean: SendColleagueBean)
        fun sendUpdateColleagueAndStatus(bean: OpenColleagueMessage)
    }
}
