/*
 * Fetches the first-level headline channels from HeadlineModel and passes them to the view, or
 * shows a toast with the handled error message. A result that arrives while mRootView is null is
 * dropped.
 */
package com.galmetra.biz.task.mvp.presenter

import com.galmetra.biz.task.mvp.contract.HeadlineContract
import com.galmetra.biz.task.mvp.model.HeadlineModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class HeadlinePresenter : BasePresenter<HeadlineContract.View>(), HeadlineContract.Presenter {

    private val model by lazy { HeadlineModel() }

    override fun getHeadlineChannel() {
        addSubscription(model.listFirstChannel().subscribe(
            Consumer { mRootView?.getHeadlineChannelResult(it) },
            Consumer { mRootView?.showToast(ExceptionHandle.handleMessage(it)) }))
    }
}
