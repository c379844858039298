/*
 * Confirm screen for a scanned login code. The code is read lazily from the launch Bundle, and the
 * confirm button hands it to the presenter. The presenter's answer comes back through
 * successLoginQRcode, which closes the screen only on success.
 */
package com.galmetra.biz.login.ui

import android.os.Bundle
import android.widget.Button

import com.galmetra.biz.login.R
import com.galmetra.biz.login.mvp.contract.LoginQRCodeResultContract
import com.galmetra.biz.login.mvp.presenter.LoginQRCodeResultPresenter
import com.galmetra.lib.base.base.BaseMvpActivity

/**
 * The plainest scan-to-login confirm screen that runs LoginQRCodeResultPresenter, written for this
 * build (the first commit holds its presenter and contract only). It is started once a scanned code
 * is answered, with the call's Bundle "login_intent_pwd_data" holding the code under
 * "login_intent_qrcode_key": confirming logs the computer in and closes the screen; cancel closes it.
 */
class LoginQRCodeResultActivity : BaseMvpActivity<LoginQRCodeResultPresenter>(), LoginQRCodeResultContract.View {

    /**
     * Lazy, so it is read from intent only on first use. A missing Bundle or key gives an empty
     * string, which is still sent if the user confirms.
     */
    private val qrCode by lazy {
        (intent.getBundleExtra("login_intent_pwd_data") ?: Bundle()).getString("login_intent_qrcode_key") ?: ""
    }

    override fun layoutId(): Int = R.layout.biz_login_qrcode_result_activity

    override fun createPresenter(): LoginQRCodeResultPresenter = LoginQRCodeResultPresenter()

    override fun initView() {
        setLeftViewShowAndListener()
        setActTitle(getString(R.string.biz_login_qrcode_title))
        findViewById<Button>(R.id.btnLoginQRCodeConfirm).setOnClickListener { mPresenter.getQRCodeConfirmLogin(qrCode) }
        findViewById<Button>(R.id.btnLoginQRCodeCancel).setOnClickListener { finish() }
    }

    /**
     * On false the screen stays open, so the user can confirm again or cancel.
     */
    override fun successLoginQRcode(success: Boolean) {
        if (success) {
            finish()
        }
    }
}
