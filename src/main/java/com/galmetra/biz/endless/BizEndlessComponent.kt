/*
 * Registers the biz_endless component with the CC router and handles two actions: opening the
 * endless video activity with optional transition animations, and reporting whether that activity
 * is already in the task stack. Unknown action names get an unsupported-action error.
 */
package com.galmetra.biz.endless

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.ActivityUtils
import com.galmetra.biz.endless.ui.EndlessVideoActivity
import com.galmetra.lib.base.bean.PendingTransition
import com.galmetra.lib.base.utils.CCUtils

/**
 * @description 无尽视频组件入口
 */
class BizEndlessComponent : IComponent {

    /**
     * 根据actionName调用不同的方法
     */
    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context
        // Each handled branch returns false after a result has been sent, or after handing the
        // work to a method that sends it; unmatched names fall through to the error below.
        when (actionName) {
            "endless_intent_endless_video" -> {
                intent2EndlessVideoListActivity(cc, context)
                return false
            }
            "endless_videoisexistsinstack" -> {
                // The result carries true or false under no key, depending on whether
                // EndlessVideoActivity is in the activity stack.
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(ActivityUtils.isActivityExistsInStack(EndlessVideoActivity::class.java)))
                return false
            }
        }
        CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        return false
    }

    /**
     * 跳转到无尽视频页面
     */
    private fun intent2EndlessVideoListActivity(cc: CC, context: Context) {
        // When this check returns true, the method stops without starting the activity or sending
        // a result here.
        if(CCUtils.checkContextInstanceOfActivity(cc)) return
        val paramItemWithNoKey = cc.getParamItemWithNoKey("")
        val mEnterPendingTransition = cc.getParamItem<PendingTransition?>("pending_transition_enter_anim")
        val mExitPendingTransition = cc.getParamItem<PendingTransition?>("pending_transition_exit_anim")
        val activity = context as Activity
        val intent = Intent(activity, EndlessVideoActivity::class.java).apply {
            // If the activity is already in the stack, the activities above it are cleared and the
            // existing instance receives the intent instead of a new one being created.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("endless_video_resource_id", paramItemWithNoKey)
            // A left slide-in is paired with a left slide-out, which is passed under the
            // exit-animation key for the opened activity.
            if (mEnterPendingTransition == PendingTransition.SLIDE_IN_LEFT) putExtra("pending_transition_exit_anim", PendingTransition.SLIDE_OUT_LEFT.value)
        }
        activity.startActivity(intent)
        // The transition is overridden only when both enter and exit animations were given.
        mEnterPendingTransition?.let { enter -> mExitPendingTransition?.let { exit -> activity.overridePendingTransition(enter.value, exit.value) } }
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    override fun getName() = "biz_endless"

}
