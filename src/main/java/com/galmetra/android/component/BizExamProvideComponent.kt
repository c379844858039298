/*
 * Answers only the exam_submit_result_provide action. It reads the score JSON passed without a
 * key, takes its examId and opens ExamDetailActivity with both the id and the full JSON. Every
 * path sends its result before returning false, except when the activity check ends the call.
 */
package com.galmetra.android.component

import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.JsonUtils
import com.galmetra.android.defaults.exam.ui.ExamDetailActivity
import com.galmetra.lib.base.constant.MainAppConstant
import com.galmetra.lib.base.utils.CCUtils

/**
 * 考试模块，为主模块提供能力组件: after an exam is handed in, the exam page hands over its score
 * (JSON, no key) and the exam's detail screen opens in its place, showing it.
 */
class BizExamProvideComponent : IComponent {

    override fun getName(): String = MainAppConstant.PROVIDE_NAME_EXAM

    override fun onCall(cc: CC): Boolean {
        if ("exam_submit_result_provide" != cc.actionName) {
            CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            return false
        }
        if (CCUtils.checkContextInstanceOfActivity(cc)) return false
        val scoreJson = cc.getParamItemWithNoKey<String>("")
        val examId = JsonUtils.getString(scoreJson, "examId", "")
        // The "" default of getString stands for a score without examId, and no screen opens then.
        if (examId.isEmpty()) {
            CC.sendCCResult(cc.callId, CCResult.error("缺少传参 - 考试成绩"))
            return false
        }
        cc.context.startActivity(Intent(cc.context, ExamDetailActivity::class.java).putExtra("examId", examId)
                .putExtra("exam_score_info", scoreJson))
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }
}
