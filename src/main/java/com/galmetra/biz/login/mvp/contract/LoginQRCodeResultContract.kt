/*
 * Pairs a presenter that confirms a scanned QR-code login with a view that receives the Boolean
 * outcome.
 */
package com.galmetra.biz.login.mvp.contract

import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

interface LoginQRCodeResultContract {
    interface View: IBaseView {
        fun successLoginQRcode(success: Boolean)
    }

    interface Presenter: IPresenter<View>{
        fun getQRCodeConfirmLogin(qrCode: String)
    }
}
