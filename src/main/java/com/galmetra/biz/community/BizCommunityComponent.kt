/*
 * Routes component calls named by an action string to the screens of the community module. CC
 * invokes onCall with a request, and the action string picks one launcher. That launcher first
 * runs the shared activity-context check, then starts the matching activity with any parameters
 * copied into intent extras, and finally reports success under the request's call id. Unknown
 * actions get an unsupported-action error instead.
 */
package com.galmetra.biz.community

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.community.ui.CommunityActivity
import com.galmetra.biz.community.ui.CommunitySendActivity
import com.galmetra.biz.community.ui.SelfFeedsActivity
import com.galmetra.biz.community.ui.VerifyActivity
import com.galmetra.lib.base.utils.CCUtils

class BizCommunityComponent :IComponent{
    /**
     * Other modules must pass this component name to CC to reach the actions handled in onCall.
     */
    override fun getName(): String {
        return "biz_community"
    }

    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context
        when (actionName) {
            "community_intent_activity" ->
                intent2CommunityActivity(cc, context)

            "community_intent_verify_activity" ->
                intent2VerifyActivity(cc, context)

            "community_intent_self_feed_activity" ->
                intent2SelfFeedActivity(cc, context)

            "community_intent_send_activity" ->
                intent2CommunitySendActivity(cc, context)

            else -> {
                // An unmatched action still gets an answer, so the caller receives an error result
                // rather than none.
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }
        }

        // Returning false tells CC that no result will follow asynchronously later. Each branch
        // above sends its result, if any, before onCall returns.
        return false
    }

    private fun intent2CommunityActivity(cc: CC, context: Context) {
        // When this check returns true, the launcher stops here: it starts nothing and sends no
        // result itself.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        context.startActivity(Intent(context,CommunityActivity::class.java))

        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun intent2VerifyActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        context.startActivity(Intent(context,VerifyActivity::class.java))

        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun intent2SelfFeedActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        val intent = Intent(context,SelfFeedsActivity::class.java)
        // Missing parameters fall back to defaults. A call without SystemCount puts 0 into the
        // extra, and one without ActivityName puts an empty string.
        intent.putExtra("ActivityName", cc.getParamItem<String>("ActivityName", ""))
        intent.putExtra("SystemCount", cc.getParamItem<Int>("SystemCount", 0))
        context.startActivity(intent)

        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun intent2CommunitySendActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        val intent = Intent(context,CommunitySendActivity::class.java)
        // The caller's Bundle is forwarded whole under the same key. When it is absent, an empty
        // Bundle is sent instead, so the extra is always present.
        intent.putExtra("COMMUNITY_SEND_INTENT_DATA", cc.getParamItem<Bundle>("COMMUNITY_SEND_INTENT_DATA", Bundle()))
        context.startActivity(intent)

        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
