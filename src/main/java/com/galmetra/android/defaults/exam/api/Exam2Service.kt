package com.galmetra.android.defaults.exam.api

import com.galmetra.android.defaults.exam.domain.ExamPagerBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 新考试模块service
 */
interface Exam2Service {
    /**
     * 我的考试分享二维码扫码进入考试,跳转的是这个接口
     *
     * @param params
     *
     *     confirmCode 是	分享二维码的code
     *    examId       是	考试ID
     */
    @POST("exam/enterMyExamPaper.do")
    fun enterMyExamPaper(@Body params: Map<String, String>): Observable<BaseResponse<ExamPagerBean>>

    /**
     *  已经考试过的人,查看的是这个
     *
     * @param params
     *
     *    examId       是	考试ID
     */
    @POST("exam/myExamPaperView.do")
    fun myExamPaperView(@Body params: Map<String, String>): Observable<BaseResponse<ExamPagerBean>>

    /*******************************练习api********************************/

    /**
     * 练习 - 进入练习详情试卷获取
     * @param params
     * exerciseId	是	练习ID
     * version		是	版本号
     */
    @POST("exercise/enterMyExercisePaper.do")
    fun getEnterMyExercisePaper(@Body params: Map<String, String?>): Observable<BaseResponse<ExamPagerBean>>

    /**
     * 练习 - 获取我的练习的错题
     * @param params
     * exerciseId	是	练习ID
     * version		是	版本号
     */
    @POST("exercise/getExercisePaperErrorView.do")
    fun getExercisePaperErrorView(@Body params: Map<String, String?>): Observable<BaseResponse<ExamPagerBean>>
}
