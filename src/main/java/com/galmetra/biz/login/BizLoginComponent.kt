package com.galmetra.biz.login

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.login.api.LoginQRCodeApi
import com.galmetra.biz.login.mvp.model.bean.RequestQRCode
import com.galmetra.biz.login.ui.ModifyPasswordActivity
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import com.galmetra.lib.base.utils.CCUtils

class BizLoginComponent : IComponent {

    override fun getName(): String = "biz_login"

    /**
     * The return value tells CC whether the result will be sent later: false when it was sent
     * during this call, true when it comes back asynchronously.
     */
    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context
        when (actionName) {
            "login_intent_modify_password" -> {
                intent2ModifyPasswordActivity(
                    cc,
                    context
                )
                // intent2ModifyPasswordActivity sends its result before returning, so there is
                // nothing left to wait for.
                return false
            }
            "action_login_intent_qrcode_result" -> qrcodeResult(cc, context)
            else -> {
                // Any unknown action name is answered at once with an unsupported-action error.
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
                return false
            }
        }
        // Only the QR-code branch reaches this point; its result is sent later by the subscribers,
        // so true keeps the call open.
        return true
    }

    /**
     * 登录二维码结果
     */
    private fun qrcodeResult(cc: CC, context: Context) {
        // When the context check returns true, no request is made and this method sends no result.
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        // A missing bundle falls back to an empty one, and a missing key gives an empty code that
        // is still sent.
        val bundle: Bundle = cc.getParamItem("login_intent_pwd_data", Bundle())
        val code = bundle.getString("login_intent_qrcode_key", "")
        val api = RetrofitManager.createApiService(LoginQRCodeApi::class.java)
        // The request runs on an IO thread and is observed on the main thread; both consumers hold
        // cc and report the outcome.
        api.qrCodeResult(RequestQRCode(code))
            .compose(SchedulerUtils.ioToMain())
            .subscribe(
                QrCodeResultConsumer(context, cc),
                QrCodeResultErrorConsumer(cc)
            )
    }

    /**
     * 前去修改密码
     */
    private fun intent2ModifyPasswordActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        val intent = Intent(context, ModifyPasswordActivity::class.java)
        // The whole bundle from the call is forwarded unchanged as the activity's extra under the
        // same key.
        intent.putExtra(
            "login_intent_pwd_data",
            cc.getParamItem("login_intent_pwd_data", Bundle())
        )
        context.startActivity(intent)
        // Success is reported as soon as the activity is started, not when the password is
        // actually changed.
        CC.sendCCResult(cc.callId, CCResult.success())
    }

}
