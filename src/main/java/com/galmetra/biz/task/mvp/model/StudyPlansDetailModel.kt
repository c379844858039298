/*
 * Fetches one page of course records for a study plan filtered by completion status, returning the
 * unwrapped IssuedCoursesListBean delivered on the main thread.
 */
package com.galmetra.biz.task.mvp.model

import com.galmetra.biz.task.api.TaskApiService
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesListBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class StudyPlansDetailModel {

    private val apiService: TaskApiService by lazy { createApiService<TaskApiService>() }

    /**
     * The page is nested as its own map under "page" next to studyPlanId and completeStatus,
     * whereas StudyPlansModel sends page.toMap() as the whole body.
     */
    fun getPlanCourseList(page: PageBean, studyPlanId: String, completeStatus: String): Observable<IssuedCoursesListBean> =
            apiService.listPlanCourseInfos(
                    mutableMapOf(
                            "page" to page.toMap(),
                            "studyPlanId" to studyPlanId,
                            "completeStatus" to completeStatus
                    ))
                    .compose(SchedulerUtils.ioToMain())
                    .compose(ResponseUtils.handleResult())
}
