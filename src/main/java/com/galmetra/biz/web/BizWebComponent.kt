/*
 * Handles CC calls for the "biz_web" component by opening one of several web activities. The
 * single supported action reads a WebType parameter that has no key and passes control to one
 * launcher. Each launcher runs the CCUtils activity check, copies the "web_intent_data" Bundle
 * into the Intent, starts the activity and then reports success. Course pages and result-only
 * pages start for a result on the calling Activity, and the rest use startActivity. Every path
 * returns false.
 */
package com.galmetra.biz.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.web.ui.AnnualBill2019WebActivity
import com.galmetra.biz.web.ui.NoTitleBarWebActivity
import com.galmetra.biz.web.ui.PlayBackstageWebActivity
import com.galmetra.biz.web.ui.TbcWebActivity
import com.galmetra.biz.web.ui.WebCourseWebActivity
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.utils.CCUtils

class BizWebComponent : IComponent {
    /**
     * CC routes calls to this component by this name, so changing it breaks every caller that uses
     * "biz_web".
     */
    override fun getName(): String = "biz_web"

    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context
        // Only one action is recognised, and any other action name falls through to the
        // unsupported-action error below.
        when (actionName) {
            "web_intent_to_tbc_web_activity" -> {
                // The else branch lets a null or unlisted web type fall through to the plain
                // TbcWebActivity launch below.
                when (cc.getParamItemWithNoKey<WebBizConstant.WebType>()) {
                    WebBizConstant.WebType.WEB_COURSE -> return intent2OnlineVideoCourseWebActivity(cc, context)
                    WebBizConstant.WebType.ANNUAL_BILL -> return intent2AnnualBill2019WebActivity(cc, context)
                    WebBizConstant.WebType.PLAY_BACKSTAGE -> return intent2PlayBackstageWebActivity(cc, context)
                    WebBizConstant.WebType.ONLY_FOR_RESULT -> return intent2TbcWebActivityForResult(cc, context)
                    WebBizConstant.WebType.TRANSPARENT_STATUS_BAR -> return intent2NoTitleBarWebActivity(cc, context)
                    else -> {}
                }
                return intent2TbcWebActivity(cc, context)
            }
        }

        // Sending the error gives callers of an unknown action a completed result instead of
        // leaving the call waiting.
        CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        return false
    }

    /**
     * 网络课程webActivity
     */
    private fun intent2OnlineVideoCourseWebActivity(
        cc: CC,
        context: Context
    ): Boolean {
        // When CCUtils.checkContextInstanceOfActivity returns true, this method launches nothing
        // and sends no result itself.
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return false
        }
        // The cast is needed because startActivityForResult exists only on Activity, and it throws
        // ClassCastException if the CC context is not an Activity.
        val activity = context as Activity
        val intent = Intent(context, WebCourseWebActivity::class.java)
        intent.putExtra(
            "web_intent_data",
            cc.getParamItem("web_intent_data", Bundle())
        )
        // The calling Activity's onActivityResult receives this fixed request code 511 when the
        // course page returns.
        activity.startActivityForResult(intent, 511)
        // Success is reported as soon as the launch is requested, not when the web page closes.
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    private fun intent2AnnualBill2019WebActivity(
        cc: CC,
        context: Context
    ): Boolean {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return false
        }
        val intent = Intent(context, AnnualBill2019WebActivity::class.java)
        intent.putExtra(
            "web_intent_data",
            cc.getParamItem("web_intent_data", Bundle())
        )
        // Plain startActivity is used here, so no result comes back to the caller.
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    private fun intent2PlayBackstageWebActivity(
        cc: CC,
        context: Context
    ): Boolean {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return false
        }
        val intent = Intent(context, PlayBackstageWebActivity::class.java)
        intent.putExtra(
            "web_intent_data",
            cc.getParamItem("web_intent_data", Bundle())
        )
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    /**
     * 结果回执Web
     * 需要提供reqCode
     */
    private fun intent2TbcWebActivityForResult(
        cc: CC,
        context: Context
    ): Boolean {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return false
        }
        val activity = context as Activity
        val intent = Intent(context, TbcWebActivity::class.java)
        intent.putExtra(
            "web_intent_data",
            cc.getParamItem("web_intent_data", Bundle())
        )
        // The caller chooses the request code, and it defaults to 0 when none is supplied; for
        // example, passing 7 makes onActivityResult see requestCode 7.
        val reqCode = cc.getParamItem("web_intent_request_code", 0)
        activity.startActivityForResult(intent, reqCode)
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    /**
     * 透明状态栏Web
     */
    private fun intent2NoTitleBarWebActivity(
        cc: CC,
        context: Context
    ): Boolean {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return false
        }
        val intent = Intent(context, NoTitleBarWebActivity::class.java)
        intent.putExtra(
            "web_intent_data",
            cc.getParamItem("web_intent_data", Bundle())
        )
        // This works from a non-Activity context only if the check above has already passed for
        // that context.
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    /**
     * 普通Web
     */
    private fun intent2TbcWebActivity(
        cc: CC,
        context: Context
    ): Boolean {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return false
        }
        // This is the fallback launcher, used for a null or unlisted WebType.
        val intent = Intent(context, TbcWebActivity::class.java)
        intent.putExtra(
            "web_intent_data",
            cc.getParamItem("web_intent_data", Bundle())
        )
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

}
