/*
 * Uploads locally stored course study logs in one batch request, then deletes the uploaded rows
 * from the local database. Uploads run once when work arrives, then every 10 seconds in a
 * background loop, and also whenever an EventStudyLogUploadNow event is posted. The EventBus
 * registration from onCreate and the polling job are both released in onDestroy.
 */
package com.galmetra.biz.course.service

import android.content.Intent

import androidx.core.app.JobIntentService

import com.blankj.utilcode.util.NetworkUtils
import com.galmetra.biz.course.api.CourseApiService
import com.galmetra.lib.base.bean.EventStudyLogUploadNow
import com.galmetra.lib.base.dao.AppRemoteDatabase
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.utils.TbcSPUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseStudyLogJobService : JobIntentService() {

    companion object {

        /**
         * The companion object's identity hash, computed once on first access.
         */
        val JOB_ID by lazy { hashCode() }

    }

    /**
     * Written from the worker thread in onHandleWork and from the main thread in onDestroy.
     */
    @Volatile
    private var syncJob: Job? = null

    override fun onHandleWork(intent: Intent) {
        if (isStopped) {
            return
        }
        // The loop keeps running after onHandleWork returns, until the service is destroyed.
        if (syncJob?.isActive == true) {
            // A second enqueued work item therefore never starts a second polling loop.
            return
        }
        syncJob = GlobalScope.launch {
            // 启动后马上检查一次
            syncCourseStudyLog()
            // 之后每隔一定时间检查一次
            while (true) {
                // This waits 10 000 ms, and cancelling syncJob stops the loop here.
                delay(10 * 1000)
                syncCourseStudyLog()
            }
        }
    }

    private suspend fun syncCourseStudyLog() {
        // With no stored SESSIONID, or an empty one, nothing is uploaded and the logs stay queued.
        if ("" == TbcSPUtils.getSP().getString("SESSIONID", "")) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            return
        }
        try {
            val dao = AppRemoteDatabase.getInstance().getCourseStudyLogDao()
            val apiService = RetrofitManager.createApiService(CourseApiService::class.java)
            val studyLogList = dao.queryAllCourseStudyLog()
            if (studyLogList.isEmpty()) {
                return
            }
            val request = CourseApiService.BatchStudyLogBean(studyLogList)
            val response = apiService.batchSaveStudyLog(request)
            if (response.isSuccessful && response.body()?.isSuccessful == true) {
                // Only the rows that were sent are deleted, so logs stored after the query wait
                // for the next pass.
                dao.deleteCourseStudyLog(*studyLogList.toTypedArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventStudyLogUploadNow(event: EventStudyLogUploadNow) {
        // This job is separate from syncJob, so onDestroy does not cancel it.
        GlobalScope.launch {
            syncCourseStudyLog()
        }
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        syncJob?.cancel()
        syncJob = null
        EventBus.getDefault().unregister(this)
    }
}
