/*
 * Sends colleague-circle posts from a compose screen. Video upload goes through the
 * biz_community_provide component over CC, and its result comes back on the main thread. New and
 * updated posts go through CommunitySendModel as Rx streams, and their disposables are registered
 * with addSubscription. Each path reports success through its own view callback. Failures show as
 * a toast, with text from ExceptionHandle or from the CC error message.
 */
package com.galmetra.biz.community.mvp.presenter

import com.billy.cc.core.component.CC
import com.galmetra.biz.community.mvp.contract.CommunitySendContract
import com.galmetra.biz.community.mvp.model.CommunitySendModel
import com.galmetra.biz.community.mvp.model.bean.OpenColleagueMessage
import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.exception.ExceptionHandle

/**
 * Description : 同事圈发送信息
 */
class CommunitySendPresenter : BasePresenter<CommunitySendContract.View>(), CommunitySendContract.Presenter {

    internal val communitySendModel = CommunitySendModel()


    /**
     * Upload and save both happen inside the community component; on success the saved video's id
     * goes to the view.
     */
    override fun uploadShortVideoAndSave(coverPath: String, videoPath: String) {
        mRootView?.showLoading()
        // The action name and the two param keys must match what the providing component reads.
        CC.obtainBuilder("biz_community_provide")
                .setActionName("community_upload_short_video_provide")
                .addParam("COMMUNITY_SEND_INTENT_DATA_COVER_PATH", coverPath)
                .addParam("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH", videoPath)
                .build()
                .callAsyncCallbackOnMainThread { _, result ->
                    mRootView?.dismissLoading()
                    if (!result.isSuccess) {
                        mRootView?.showToast(result.errorMessage)
                    } else {
                        mRootView?.uploadShortVideoAndSaveResult(result.getDataItemWithNoKey(""))
                    }
                }
    }

    override fun sendColleague(bean: SendColleagueBean) {

        checkViewAttached()
        // Loading is only dismissed in the onComplete handler, and the error handler only shows a
        // toast.
        val disposable = communitySendModel.sendColleague(bean)
                .subscribe(
                        { response: BaseResponse<Boolean> ->
                            if (response.bizResult == null) {
                                // A null bizResult counts as success, so a response without a
                                // value still reports true.
                                mRootView?.sendColleagueResult(true)
                            } else {
                                // The server's boolean is passed on as it is, so false reaches the
                                // view as false.
                                mRootView?.sendColleagueResult(response.bizResult)
                            }
                        }, {
                    mRootView?.showToast(ExceptionHandle.handleMessage(it))
                }, {
                    mRootView?.dismissLoading()
                })
        addSubscription(disposable = disposable)
    }

    override fun sendUpdateColleagueAndStatus(bean: OpenColleagueMessage) {
        checkViewAttached()
        // On success the response is ignored and the submitted bean.content is sent back to the
        // view. The view therefore gets the text it sent, not anything from the server.
        val disposable = communitySendModel.sendUpdateColleagueAndStatus(bean)
                .doOnSubscribe {
                    // Loading is shown when subscription starts, and doFinally hides it after
                    // success, error or disposal.
                    mRootView?.showLoading()
                }
                .doFinally {
                    mRootView?.dismissLoading()
                }

                .subscribe(
                        { response: BaseResponse<Boolean> ->
                            mRootView?.sendUpdateColleagueAndStatusResult(bean.content)
                        }, {
                    mRootView?.showToast(ExceptionHandle.handleMessage(it))
                }, {
                })
        addSubscription(disposable = disposable)
    }
}
