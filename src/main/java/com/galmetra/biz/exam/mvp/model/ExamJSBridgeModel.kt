/*
 * Wraps the exam endpoints and the data-upload endpoint for the exam web bridge. Each method calls
 * its service and composes the same ioToMain transformer before returning the Observable. Nothing
 * runs until a caller subscribes.
 */
package com.galmetra.biz.exam.mvp.model

import com.galmetra.biz.exam.api.BDCApiService
import com.galmetra.biz.exam.api.ExamApiService
import com.galmetra.biz.exam.mvp.model.bean.ExamInvigilateInfoBean
import com.galmetra.biz.exam.mvp.model.bean.ExamScoreInfoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ExamJSBridgeModel {

    /**
     * The lazy delegate builds each service on first use, so a model that never calls one never
     * creates it.
     */
    private val apiService by lazy { RetrofitManager.getService(ExamApiService::class.java) }
    private val bdcApiService by lazy { RetrofitManager.getService(BDCApiService::class.java) }

    fun saveMyExam(examInfo: Any): Observable<BaseResponse<Boolean>> {
        return apiService.saveMyExam(examInfo).compose(SchedulerUtils.ioToMain())
    }

    fun submitExam(examInfo: Any): Observable<BaseResponse<Boolean>> {
        return apiService.submitExam(examInfo).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The bean's session and time defaults are filled in when the caller builds it, before this
     * call.
     */
    fun saveExamData2BDC(saveToDataObject: BDCApiService.BDCExamDataBean): Observable<Void> {
        return bdcApiService.saveExamData2BDC(saveToDataObject).compose(SchedulerUtils.ioToMain())
    }

    fun invigilateInfo(examId: String): Observable<BaseResponse<ExamInvigilateInfoBean>> {
        // The id goes into a one-entry map body keyed examId, and an empty string is sent as is.
        return apiService.invigilateInfo(mapOf("examId" to examId))
                .compose(SchedulerUtils.ioToMain())
    }

    fun viewSubmitExamScore(resultId: String): Observable<BaseResponse<ExamScoreInfoBean>> {
        // Same pattern as above, but the map is keyed resultId.
        return apiService.viewSubmitExamScore(mapOf("resultId" to resultId))
                .compose(SchedulerUtils.ioToMain())
    }
}
