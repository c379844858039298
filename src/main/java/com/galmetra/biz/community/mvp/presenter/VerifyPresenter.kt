/*
 * Fetches one page of self-feed comments through VerifyModel and passes it to the attached view
 * with the caller's isRefresh flag unchanged, or shows the error as a toast.
 */
package com.galmetra.biz.community.mvp.presenter

import com.galmetra.biz.community.mvp.contract.VerifyContract
import com.galmetra.biz.community.mvp.model.VerifyModel
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

/**
 * Description : 待审核
 */
class VerifyPresenter : BasePresenter<VerifyContract.View>(), VerifyContract.Presenter {

    private val model = VerifyModel()

    override fun requestSelfFeed(bean: RequestSelfFeedBean, isRefresh: Boolean) {
        checkViewAttached()
        val disposable = model.requestSelfFeed(bean)
                .subscribe({
                    // Both callbacks use ?., so nothing is called when mRootView is null by the
                    // time the answer arrives.
                    mRootView?.responseSelfFeed(it, isRefresh)
                }, {
                    mRootView?.showToast(ExceptionHandle.handleMessage(it))
                })
        addSubscription(disposable = disposable)
    }
}
