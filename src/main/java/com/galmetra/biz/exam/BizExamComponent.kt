/*
 * Routes component calls by action name to one of two web activities, passing along a Bundle
 * parameter as an intent extra. onCall reads the action name and context, then hands off to a
 * launcher or replies with an unsupported-action error. Each launcher runs the context check first
 * and stops if it returns true. Otherwise it builds the intent, starts the activity and reports
 * success under the call id.
 */
package com.galmetra.biz.exam

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.exam.ui.ExamJSBridgeWebActivity
import com.galmetra.biz.exam.ui.ExerJSBridgeWebActivity
import com.galmetra.lib.base.utils.CCUtils

class BizExamComponent : IComponent {

    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName

        val context = cc.context
        // An unknown action name gets an error result under the call id rather than being dropped.
        when (actionName) {
            "exam_intent_to_exam_jsbridge_web_activity" ->
                intent2ExamJSBridgeWebActivity(cc, context)
            "exer_intent_to_exer_js_bridge_activity" -> intent2ExerJSBridgeWebActivity(cc, context)
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }

        // Every branch returns false, including calls where a launcher stopped early at its check.
        return false
    }

    private fun intent2ExamJSBridgeWebActivity(cc: CC, context: Context) {

        // When this check returns true the method returns at once, so no activity starts and no
        // result is sent from here.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        val intent = Intent(context, ExamJSBridgeWebActivity::class.java)
        // If the caller passed no item under this key, an empty Bundle is used, so the extra is
        // always set.
        intent.putExtra("exam_jsbridge_intent_bundle_data",
                cc.getParamItem("exam_jsbridge_intent_bundle_data", Bundle()))
        context.startActivity(intent)

        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun intent2ExerJSBridgeWebActivity(cc: CC, context: Context) {

        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        val intent = Intent(context, ExerJSBridgeWebActivity::class.java)
        intent.putExtra("exer_jsbridge_intent_bundle_data",
                cc.getParamItem("exer_jsbridge_intent_bundle_data", Bundle()))
        context.startActivity(intent)

        CC.sendCCResult(cc.callId, CCResult.success())
    }

    override fun getName(): String {
        // Callers must use this exact string to reach the actions above.
        return "biz_exam"
    }
}
