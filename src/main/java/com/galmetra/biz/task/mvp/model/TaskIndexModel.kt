/*
 * Supplies the task index screen's five requests, each a TaskApiService call scheduled with
 * SchedulerUtils.ioToMain. None applies ResponseUtils.handleResult, so subscribers receive the
 * full BaseResponse and must check it themselves. Sizes are fixed: three mina projects, and page 1
 * with size 3 for both the teacher course list and the study plans. The study-plan request asks
 * only for INCOMPLETE plans and sends the current epoch milliseconds as endDate. That timestamp is
 * taken when listStudyPlans() is called, not when the Observable is subscribed.
 */
package com.galmetra.biz.task.mvp.model

import com.galmetra.biz.task.api.TaskApiService
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.MixH5ProjectBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean
import com.galmetra.biz.task.mvp.model.bean.StudyPlansListBean
import com.galmetra.biz.task.mvp.model.bean.UnCompleteCountMapBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class TaskIndexModel {

    /**
     * Created on first use of any of the five methods, then kept for all of them on this instance.
     */
    private val apiService: TaskApiService by lazy { createApiService<TaskApiService>() }

    // 最新资讯内容
    fun getHeadlineNews(): Observable<BaseResponse<List<HeadlineNewsBean>>> =
            apiService.listLatestInfoContent()
                    .compose(SchedulerUtils.ioToMain())

    // 任务数
    fun getUnCompleteCountMap(): Observable<BaseResponse<UnCompleteCountMapBean>> =
            apiService.unCompleteCountMap()
                    .compose(SchedulerUtils.ioToMain())

    // mina 项目
    fun getMinaFaceProjectList(): Observable<BaseResponse<List<MixH5ProjectBean>>> =
            apiService.getMinaFaceProjectList(mapOf("count" to "3"))
                    .compose(SchedulerUtils.ioToMain())


    // 教师选课(旧版)
    fun ownerChooseCourseList(): Observable<BaseResponse<List<OldTaskCourseBean>>> =
            apiService.ownerChooseCourseList(mapOf(
                    "pageNo" to 1,
                    "pageSize" to 3)
            )
                    .compose(SchedulerUtils.ioToMain())

    // 安排课程
    fun listStudyPlans(): Observable<BaseResponse<StudyPlansListBean>> =
            apiService.listStudyPlans(mapOf(
                    "pageNo" to 1,
                    "pageSize" to 3,
                    "status" to "INCOMPLETE",
                    "endDate" to System.currentTimeMillis()
            ))
                    .compose(SchedulerUtils.ioToMain())

}
