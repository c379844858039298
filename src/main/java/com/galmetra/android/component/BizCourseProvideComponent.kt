/*
 * Routes CC calls from the main module to course screens. onCall matches the action name and hands
 * the CC and its context to one of four intent2 helpers. Any other name gets
 * errorUnsupportedActionName. Each helper first runs CCUtils.checkContextInstanceOfActivity and
 * returns without a reply when it yields true. Otherwise the helper opens the screen or delegates
 * to ElsNativeUtil or MapUtil, then sends CCResult.success for the same callId.
 */
package com.galmetra.android.component

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.android.defaults.els.ui.ElsClassifyActivity
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity
import com.galmetra.android.defaults.els.util.ElsNativeUtil
import com.galmetra.android.defaults.map.util.MapUtil
import com.galmetra.lib.base.utils.CCUtils

/**
 * 描述：课程模块，为主模块提供能力组件
 *
 */
class BizCourseProvideComponent : IComponent {
    /**
     * Callers must use this exact name to reach onCall.
     */
    override fun getName(): String = "biz_course_provider"

    /**
     * Every path returns false, and replies go through CC.sendCCResult keyed by cc.callId. For
     * example, "course_intent_classify_provide" starts ElsClassifyActivity and replies success.
     */
    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context
        when (actionName) {
            "course_intent_els_detail" -> {
                intent2ElsDetailActivity(cc, context)
                return false
            }
            "course_intent_search_provide" -> {
                intent2SearchActivity(cc, context)
                return false
            }
            "course_intent_classify_provide" -> {
                intent2ClassifyActivity(cc, context)
                return false
            }
            "course_intent_map_detail" -> {
                intent2MapDetail(cc, context)
                return false
            }
        }
        // Reached only when no branch matched, because each branch returns first.
        CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        return false
    }

    private fun intent2ElsDetailActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        // Reads "course_param_id" as the module code and passes it, with the context cast to
        // Activity, to ElsNativeUtil.
        val moduleCode: String = cc.getParamItem<String>("course_param_id")
        ElsNativeUtil.checkUserCanLoadCourse(moduleCode, context as Activity)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun intent2SearchActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        val intent = Intent(
            context,
            ElsSearchCourseMainActivity::class.java
        )
        // Marks the search screen with "ElsIndexActivity" under the "navigateType" extra.
        intent.putExtra("navigateType", "ElsIndexActivity")
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun intent2ClassifyActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        context.startActivity(Intent(context, ElsClassifyActivity::class.java))
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun intent2MapDetail(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        // The three map params are read by key and passed unchanged to
        // MapUtil.navigateToMapDetail.
        val projectName = cc.getParamItem<String>("projectName")
        val projectId = cc.getParamItem<String>("projectId")
        val mobileMapTemplate = cc.getParamItem<String>("mobileMapTemplate")
        MapUtil.navigateToMapDetail(projectName, projectId, mobileMapTemplate, context as Activity)
        CC.sendCCResult(cc.callId, CCResult.success())
    }


}
