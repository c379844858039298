/*
 * Helper for CC component actions that need an Activity. When the call's context is not an
 * Activity, it answers the call with an error itself.
 */
package com.galmetra.lib.base.utils

import android.app.Activity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult

/**
 * CC组件调用的工具
 */
object CCUtils {

    /**
     * Returns true when cc.context is NOT an Activity; in that case the error result is already
     * sent for this call, so the caller only returns.
     */
    @JvmStatic
    fun checkContextInstanceOfActivity(cc: CC): Boolean {
        if (cc.context is Activity) {
            return false
        }
        // The message ends with the call's action name.
        CC.sendCCResult(cc.callId, CCResult.error("context is not an Activity - ${cc.actionName}"))
        return true
    }
}
