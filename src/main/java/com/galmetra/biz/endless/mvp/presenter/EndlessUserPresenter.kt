/*
 * Loads a page of a user's videos through EndlessUserModel and passes bizResult to the view.
 * Loading is shown first, and doFinally hides it after success, failure or disposal.
 */
package com.galmetra.biz.endless.mvp.presenter

import com.galmetra.biz.endless.mvp.contract.EndlessUserContract
import com.galmetra.biz.endless.mvp.model.EndlessUserModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.exception.ExceptionHandle

class EndlessUserPresenter : BasePresenter<EndlessUserContract.View>(), EndlessUserContract.Presenter {

    private val model = EndlessUserModel()

    override fun getUserVideoList(pageBean: PageBean, type: Int, userId: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getUserVideoList(pageBean, type, userId)
            .doFinally {
                mRootView?.dismissLoading()
            }
            .subscribe({
                // The requested type is passed back with the result so the view can tell which
                // list it belongs to.
                mRootView?.getUserVideoListResult(type, it.bizResult)
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
            })
        addSubscription(disposable)
    }
}
