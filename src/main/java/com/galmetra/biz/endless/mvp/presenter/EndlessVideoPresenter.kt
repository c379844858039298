/*
 * Loads the endless video list a page at a time, fetches single videos by id, and records viewing
 * time. Each method goes through its own EndlessVideoModel after checkViewAttached.
 */
package com.galmetra.biz.endless.mvp.presenter

import com.galmetra.biz.endless.mvp.contract.EndlessVideoContract
import com.galmetra.biz.endless.mvp.model.EndlessVideoModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.exception.ExceptionHandle

class EndlessVideoPresenter : BasePresenter<EndlessVideoContract.View>(),
    EndlessVideoContract.Presenter {
    private val model : EndlessVideoModel = EndlessVideoModel()

    override fun getVideoInfoList(pageBean: PageBean) {
        checkViewAttached()
        mRootView?.showLoading()
        // Loading is dismissed in both handlers. On failure, getVideoInfoListFailed also runs
        // after the toast, so the view can react to a page that did not load.
        addSubscription(model.getVideoInfoList(pageBean).subscribe({
            mRootView?.dismissLoading()
            mRootView?.getVideoInfoListResult(it.bizResult)
        },{
            mRootView?.dismissLoading()
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
            mRootView?.getVideoInfoListFailed()
        }))
    }

    override fun getVideoInfoById(videoId: String) {
        checkViewAttached()
        // doOnSubscribe shows loading when the subscription starts, and doFinally dismisses it
        // after success, error or disposal, so neither handler needs to.
        addSubscription(model.getVideoInfoById(videoId).doOnSubscribe {
            mRootView?.showLoading()
        }.doFinally {
            mRootView?.dismissLoading()
        }.subscribe({
            mRootView?.getVideoInfoByIdResult(it)
        },{
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
        }))
    }

    override fun saveVideoViewedAndTime(time: Int, videoId: String) {
        checkViewAttached()
        // This subscribes with no handlers, so nothing about saving the viewed time is reported to
        // the view.
        addSubscription(model.saveVideoViewedAndTime(time,videoId).subscribe())
    }
}
