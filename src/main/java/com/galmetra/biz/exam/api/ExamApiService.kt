/*
 * Declares the POST endpoints for saving and submitting exams, submitting exercises, and fetching
 * invigilation and score info. Each call returns an Observable of the shared response wrapper.
 */
package com.galmetra.biz.exam.api

import com.galmetra.biz.exam.mvp.model.bean.ExamInvigilateInfoBean
import com.galmetra.biz.exam.mvp.model.bean.ExamPagerBean
import com.galmetra.biz.exam.mvp.model.bean.ExamScoreInfoBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface ExamApiService {

    /**
     * Bodies typed Any are sent as the caller builds them, so their shape is up to the caller.
     */
    @POST("exam/saveMyExam.do")
    fun saveMyExam(@Body examInfo: Any): Observable<BaseResponse<Boolean>>

    /**
     * Unlike the exam calls, which return a Boolean, this one returns a paper bean.
     */
    @POST("exercise/submitExercise.do")
    fun submitExer(@Body exerInfo: Any): Observable<BaseResponse<ExamPagerBean>>

    @POST("exam/submitExam.do")
    fun submitExam(@Body examInfo: Any): Observable<BaseResponse<Boolean>>

    /**
     * The model sends a one-entry map keyed examId here.
     */
    @POST("exam/invigilateInfo.do")
    fun invigilateInfo(@Body body: Map<String, String>):
            Observable<BaseResponse<ExamInvigilateInfoBean>>

    @POST("exam/viewSubmitExamScore.do")
    fun viewSubmitExamScore(@Body body: Map<String, String>):
            Observable<BaseResponse<ExamScoreInfoBean>>
}
