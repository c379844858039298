/*
 * Exposes the course module to CC component calls under the name "name_course". onCall dispatches
 * on the action name to one of several handlers: saving a study log to the local database, opening
 * the course index or my-course screen, or enqueueing CourseStudyLogJobService. One action returns
 * the PreventCheatIntervalUtil object itself as the result. An unknown action gets an
 * unsupported-action error.
 */
package com.galmetra.biz.course

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.GsonUtils
import com.orhanobut.logger.Logger
import com.galmetra.biz.course.service.CourseStudyLogJobService
import com.galmetra.biz.course.ui.CourseIndexActivity
import com.galmetra.biz.course.ui.MyCourseActivity
import com.galmetra.biz.course.utils.PreventCheatIntervalUtil
import com.galmetra.lib.base.dao.AppRemoteDatabase
import com.galmetra.lib.base.dao.CourseStudyLogBean
import com.galmetra.lib.base.utils.CCUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BizCourseComponent: IComponent {
    override fun getName(): String {
        return "name_course"
    }

    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context
        when(actionName) {
            "action_course_save_study_log" -> saveStudyLog(cc)
            "action_course_intent_index_activity" -> intent2IndexActivity(cc, context)
            "action_course_intent_my_course_activity" -> intent2MyCourseActivity(cc, context)
            "action_course_start_course_study_log_job_service" -> startCourseStudyLogJobService(cc, context)
            "action_course_prevent_cheat_interval_util" -> CC.sendCCResult(cc.callId, CCResult.successWithNoKey(PreventCheatIntervalUtil))
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }
        }
        // Returning false tells CC not to wait for a result delivered later asynchronously.
        return false
    }

    /**
     * 保存学习日志
     * @JvmParams log CourseStudyLogBean
     */
    private fun saveStudyLog(cc: CC) {
        // Parsing and inserting run in a coroutine, so the success result below is sent before the
        // log is stored and whatever the insert's outcome.
        GlobalScope.launch {
            // The unnamed parameter is expected to hold a CourseStudyLogBean as JSON.
            val log = GsonUtils.fromJson(cc.getParamItemWithNoKey(""), CourseStudyLogBean::class.java)
            // A log with an empty course id is not stored, but it is still written to the logger.
            if (log.courseId.isNotEmpty()) {
                AppRemoteDatabase.getInstance().getCourseStudyLogDao().insertCourseStudyLog(log)
            }
            Logger.t("saveStudyLog").d(log)
        }
        CC.sendCCResult(cc.callId, CCResult.success())
    }
    /**
     * 开始保存学习日志
     */
    private fun startCourseStudyLogJobService(cc: CC, context: Context) {
        // When this check returns true, the method returns without enqueueing the job or sending a
        // result here.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // The work is queued under the service's fixed JOB_ID.
        JobIntentService.enqueueWork(
            context,
            CourseStudyLogJobService::class.java,
            CourseStudyLogJobService.JOB_ID,
            Intent(context, CourseStudyLogJobService::class.java)
        )
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * 进入精选分类管理界面
     * @JvmParams selectType String
     */
    private fun intent2IndexActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        val intent = Intent(context, CourseIndexActivity::class.java)
        // The optional String parameter becomes the SELECT_TYPE extra. When it is absent, the
        // activity starts without that extra.
        val selectType = cc.getParamItemWithNoKey<String>()
        selectType?.let { intent.putExtra("SELECT_TYPE", selectType) }
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * 进入课程的自学課程列表
     * @JvmParams exactType Int
     */
    private fun intent2MyCourseActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        val intent = Intent(context, MyCourseActivity::class.java)
        // The Int parameter reuses the SELECT_TYPE extra key, so MyCourseActivity must read it
        // under that name as an Int.
        val exactType = cc.getParamItemWithNoKey<Int>()
        exactType?.let { intent.putExtra("SELECT_TYPE", it) }
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
