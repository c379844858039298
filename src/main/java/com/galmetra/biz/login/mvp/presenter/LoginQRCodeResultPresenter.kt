/*
 * Confirms a QR-code login for the attached view: the scanned code goes to the model, and the
 * reply either tells the view the login succeeded or shows a toast. Loading is shown before the
 * request and hidden when it ends.
 */
package com.galmetra.biz.login.mvp.presenter

import com.galmetra.biz.login.mvp.contract.LoginQRCodeResultContract
import com.galmetra.biz.login.mvp.model.LoginQRCodeResultModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

class LoginQRCodeResultPresenter : BasePresenter<LoginQRCodeResultContract.View>(), LoginQRCodeResultContract.Presenter {

    private val model = LoginQRCodeResultModel()

    override fun getQRCodeConfirmLogin(qrCode: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getQRCodeConfirmLogin(qrCode)
            .subscribe({ response ->
                if (response.code == 1001) {
                    // Only response code 1001 counts as success; any other code shows the server's
                    // msg instead.
                    mRootView?.successLoginQRcode(true)
                } else {
                    mRootView?.showToast(msg = response.msg)
                }
            }, { throwable ->
                mRootView?.dismissLoading()
                mRootView?.showToast(msg = ExceptionHandle.handleMessage(throwable))
            }, {
                // Loading is hidden here on completion or in the error handler, not in the success
                // handler, so it stays up until the stream finishes.
                mRootView?.dismissLoading()
            })
        addSubscription(disposable)
    }
}
