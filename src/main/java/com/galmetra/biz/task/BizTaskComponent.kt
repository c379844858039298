/*
 * Serves the task module over the CC component bus. onCall picks a branch by action name: it opens
 * the headline activity, opens the study-plan detail activity, or hands back a new
 * TaskIndexFragment. Any other action is answered with an unsupported-action error. Every branch
 * sends its result with CC.sendCCResult under the call id before onCall returns false. The two
 * activity helpers return early, sending nothing of their own, when
 * CCUtils.checkContextInstanceOfActivity(cc) is true.
 */
package com.galmetra.biz.task

import android.content.Context
import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.task.mvp.model.bean.StudyPlansBean
import com.galmetra.biz.task.ui.TaskHeadlineActivity
import com.galmetra.biz.task.ui.TaskIndexFragment
import com.galmetra.biz.task.ui.TaskStudyPlansDetailActivity
import com.galmetra.lib.base.utils.CCUtils

/**
 * @desc   任务组件化
 */

class BizTaskComponent : IComponent {

    /**
     * Callers address this component by this exact string, so renaming it cuts off every existing
     * CC call to it.
     */
    override fun getName(): String {
        return "biz_task"
    }

    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context
        when (actionName) {

            "action_task_intent_task_study_plans_detail" -> {
                intentTaskStudyPlansDetail(cc, context)
                return false
            }

            "task_new_instance_task_index_fragment" -> {
                // A new fragment is built for every call and carried as the result's unkeyed
                // value.
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(TaskIndexFragment()))
                return false
            }

            "action_task_intent_task_headline" -> {
                intentTaskHeadline(cc, context)
                return false
            }

        }
        // Reached only when no action matched, since every branch above returns.
        CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        return false
    }

    /**
     * 呼转到 任务模块 - 资讯
     */
    private fun intentTaskHeadline(cc: CC, context: Context) {

        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        context.startActivity(Intent(context, TaskHeadlineActivity::class.java))
        CC.sendCCResult(cc.callId, CCResult.success())

    }

    /**
     * 呼转到 任务模块 - 安排课程详情
     */
    private fun intentTaskStudyPlansDetail(cc: CC, context: Context) {

        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        // The unkeyed parameter is read as a JSON StudyPlansBean; a null result fails the check
        // below because both ?. reads then give null.
        val studyPlansBean = GsonUtils.fromJson<StudyPlansBean>(
                cc.getParamItemWithNoKey(""),
                StudyPlansBean::class.java
        )

        // Both fields must be non-empty, so planId "12" with planName "" still takes the error
        // branch and no activity starts.
        if (studyPlansBean?.planId.isNullOrEmpty() || studyPlansBean?.planName.isNullOrEmpty()) {
            CC.sendCCResult(cc.callId, CCResult.error("缺少传参 - 安排课程详情"))
            return
        } else {
            val intent = Intent(context, TaskStudyPlansDetailActivity::class.java)
            intent.putExtra("actionbar_title", studyPlansBean?.planName)
            intent.putExtra("study_plan_id", studyPlansBean?.planId)
            context.startActivity(intent)
        }
        // The error branch returns early, so this runs only after the activity is started.
        CC.sendCCResult(cc.callId, CCResult.success())

    }

}
