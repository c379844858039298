/*
 * Two Rx consumers that finish one pending component call. The first turns the server's reply into
 * a result, and the second covers a request that failed outright. Each accept sends one result
 * under the call's id.
 */
package com.galmetra.biz.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.galmetra.biz.login.ui.LoginQRCodeResultActivity
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.functions.Consumer

/**
 * Answers the "action_login_intent_qrcode_result" call with the server's reply to the scanned code:
 * for code 1001 the confirm screen opens with the code and the call succeeds (with the server's
 * Boolean as its no-key item), otherwise an error carrying the server's message, which is also
 * shown to the user.
 */
class QrCodeResultConsumer(private val context: Context, private val cc: CC) : Consumer<BaseResponse<Boolean>> {

    override fun accept(response: BaseResponse<Boolean>) {
        if (response.code == 1001) {
            // An empty Bundle is passed when the call carries none, so the confirm screen reads an
            // empty code instead of a missing extra.
            context.startActivity(Intent(context, LoginQRCodeResultActivity::class.java)
                    .putExtra("login_intent_pwd_data", cc.getParamItem("login_intent_pwd_data", Bundle())))
            // Comparing with true turns a null bizResult into false.
            CC.sendCCResult(cc.callId, CCResult.successWithNoKey(response.bizResult == true))
        } else {
            // A null msg becomes empty: then no toast is shown, and the error result carries the
            // empty text.
            val msg = response.msg ?: ""
            if (msg.isNotEmpty()) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
            CC.sendCCResult(cc.callId, CCResult.error(msg))
        }
    }
}

/**
 * Answers the call with an error when the request itself failed (no network, bad reply).
 */
class QrCodeResultErrorConsumer(private val cc: CC) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        // Falls back to toString when the throwable has no message, so the error text is never
        // null.
        CC.sendCCResult(cc.callId, CCResult.error(throwable.message ?: throwable.toString()))
    }
}
