/*
 * Submits exercise answers through the model and passes the server's bizResult to the view. A
 * loading indicator shows while the request runs, and any error is turned into a toast message.
 */
package com.galmetra.biz.exam.mvp.presenter

import com.galmetra.biz.exam.mvp.contract.ExerJSBridgeContract
import com.galmetra.biz.exam.mvp.model.ExerJSBridgeModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

class ExerJSBridgePresenter : BasePresenter<ExerJSBridgeContract.View>(),
    ExerJSBridgeContract.Presenter {

    private val exerJSBridgeModel by lazy { ExerJSBridgeModel() }

    /**
     * 提交练习答案
     */
    override fun submitExerAnswer(exerInfo: Any) {
        // doFinally hides the loading indicator after either outcome. Unlike the exam presenter,
        // no local copy of the answers is kept here.
        val subscribe =
            exerJSBridgeModel.submitExer(exerInfo).doOnSubscribe { mRootView?.showLoading() }
                .doFinally { mRootView?.dismissLoading() }.subscribe({
                    mRootView?.showExerAnswerResult(it.bizResult)
                }, {
                    mRootView?.showToast(ExceptionHandle.handleMessage(it))
                })
        addSubscription(subscribe)
    }
}
