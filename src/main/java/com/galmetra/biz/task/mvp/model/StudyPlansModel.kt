/*
 * Loads one page of study plans, sending the page's map form directly as the request body and
 * unwrapping the response after moving delivery to the main thread.
 */
package com.galmetra.biz.task.mvp.model

import com.galmetra.biz.task.api.TaskApiService
import com.galmetra.biz.task.mvp.model.bean.StudyPlansListBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class StudyPlansModel {


    private val apiService: TaskApiService by lazy { createApiService<TaskApiService>() }

    fun listStudyPlans(page: PageBean): Observable<StudyPlansListBean> =
            apiService.listStudyPlans(page.toMap())
                    .compose(SchedulerUtils.ioToMain())
                    .compose(ResponseUtils.handleResult())
}
