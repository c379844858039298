/*
 * Acts as the CC entry point for the discover module. onCall dispatches on the action name to one
 * of three handlers, and each handler first runs the shared activity-context check. A handler then
 * either inflates the app square item layout and returns its view ids, or starts
 * AppSquareActivity. Results go back through CC.sendCCResult keyed by the call id, and unknown
 * actions receive the unsupported-action error.
 */
package com.galmetra.discover

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.discover.ui.AppSquareActivity
import com.galmetra.lib.base.utils.CCUtils

class BizDiscoverComponent : IComponent {

    /**
     * Callers reach this component by this name; the list and app-opening requests elsewhere go to
     * a separate component, biz_discover_provide.
     */
    override fun getName(): String = "biz_discover"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "discover_action_home_open_other_app_module_all" -> {
                openOtherAppModuleAll(cc, cc.context)
            }
            // 获取布局及id
            "discover_action_obtain_layout_item" -> {
                obtainViewId(cc, cc.context)
            }
            // 跳转到应用广场页面
            "discover_intent_activity" -> {
                intent2AppSquareActivity(cc, cc.context)
            }
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }
        }
        // Returning false tells CC that no asynchronous result will follow later; the handlers
        // have already sent theirs or stopped early.
        return false
    }

    /**
     * 获取布局及id
     */
    private fun obtainViewId(cc: CC, context: Context) {
        // When the check returns true the handler stops without inflating or sending anything.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // The lazy view is only inflated when the first id is read while the result map is built,
        // so the three lookups below all search the same inflated tree that is returned as "view".
        val view by lazy { View.inflate(context, R.layout.biz_discover_app_square_items, null) }
        val tvDiscoverAppSquareName by lazy { view.findViewById<TextView>(R.id.tvDiscoverAppSquareName) }
        val ivDiscoverAppSquareIcon by lazy { view.findViewById<ImageView>(R.id.ivDiscoverAppSquareIcon) }
        val clParent by lazy { view.findViewById<ConstraintLayout>(R.id.clParent) }
        CC.sendCCResult(
                cc.callId, CCResult.success(
                mapOf(
                        "textId" to tvDiscoverAppSquareName.id,
                        "imageId" to ivDiscoverAppSquareIcon.id,
                        "parentId" to clParent.id,
                        "view" to view
                )
        )
        )
    }

    /**
     * 跳转到应用广场页面
     */
    private fun intent2AppSquareActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        val intent by lazy { Intent(context, AppSquareActivity::class.java) }
        // AppSquareActivity reads this flag into isFromDis for its open events;
        // openOtherAppModuleAll omits it, so that path reports false.
        intent.putExtra("isFromDis", true)
        context.startActivity(intent)
        CC.sendCCResult(
                cc.callId,
                CCResult.success()
        )
    }

    /**
     * 跳转到应用广场
     */
    private fun openOtherAppModuleAll(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        context.startActivity(Intent(context, AppSquareActivity::class.java))
        CC.sendCCResult(
                cc.callId,
                CCResult.success()
        )
    }
}
