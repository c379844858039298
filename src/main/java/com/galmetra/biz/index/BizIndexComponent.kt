/*
 * Registers the "biz_index" component with the CC bus. It answers one action with the
 * IndexTabActivity class rather than an instance, so the caller starts the activity itself. Any
 * other action name gets an unsupported-action error.
 */
package com.galmetra.biz.index

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.index.ui.IndexTabActivity

/**
 *  首页模块
 */
class BizIndexComponent : IComponent {
    override fun getName(): String {
        return "biz_index"
    }

    override fun onCall(cc: CC): Boolean {
        // 拿到对应的指令
        when (cc.actionName) {
            "index_intent_index_tab_activity" -> {
                //处理result
                CC.sendCCResult(
                    cc.callId,
                    CCResult.successWithNoKey(IndexTabActivity::class.java)
                )
            }
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }
        }


        // The result is always sent inside onCall, so false tells CC not to wait for an
        // asynchronous one.
        return false
    }
}
