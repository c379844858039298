/*
 * Exposes the exercise submit endpoint and composes the ioToMain transformer onto it. The service
 * is created lazily on first use, so a model that never submits never builds one.
 */
package com.galmetra.biz.exam.mvp.model

import com.galmetra.biz.exam.api.ExamApiService
import com.galmetra.biz.exam.mvp.model.bean.ExamPagerBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ExerJSBridgeModel {

    private val apiService by lazy { RetrofitManager.getService(ExamApiService::class.java) }

    fun submitExer(exerInfo: Any): Observable<BaseResponse<ExamPagerBean>> {
        return apiService.submitExer(exerInfo).compose(SchedulerUtils.ioToMain())
    }
}
