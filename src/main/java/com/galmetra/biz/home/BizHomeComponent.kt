/*
 * Registers the "biz_home" component with the CC bus. Its one supported action returns a new
 * HomeIndexFragment as a result without a key. Any other action name gets an unsupported-action
 * error.
 */
package com.galmetra.biz.home

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.home.ui.HomeIndexFragment

/**
 *  功能模块
 */
class BizHomeComponent : IComponent {
    override fun getName(): String {
        return "biz_home"
    }

    override fun onCall(cc: CC): Boolean {
        // 拿到对应的指令
        when (cc.actionName) {
            "home_new_instance_home_index_fragment" -> {
                // A fresh fragment is built on every call, so no two callers share an instance.
                val instance = HomeIndexFragment()
                //处理result
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(instance))
            }
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }
        }


        // Both branches have already sent their result, so returning false tells CC that no
        // asynchronous result will follow.
        return false
    }
}
