/*
 * Wraps the exam and exercise endpoints of Exam2Service for callers. Each method packs its
 * arguments into the body map that its endpoint expects. It then returns the request Observable
 * composed with SchedulerUtils.ioToMain(). All four methods share one service instance, which is
 * created on first use.
 */
package com.galmetra.android.defaults.exam.model

import com.galmetra.android.defaults.exam.api.Exam2Service
import com.galmetra.android.defaults.exam.domain.ExamPagerBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ExamDetail2Model {

    /**
     * Created on the first call to any of the four methods and reused for every later request.
     */
    private val apiService by lazy {
        createApiService<Exam2Service>()
    }

    /**
     * 我的考试分享二维码扫码进入考试,跳转的是这个接口
     *
     */
    fun enterMyExamPaper(confirmCode: String, examId: String): Observable<BaseResponse<ExamPagerBean>> {
        return apiService.enterMyExamPaper(mapOf("confirmCode" to confirmCode,"examId" to examId))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 已经考试过的人,查看的是这个
     *
     */
    fun myExamPaperView(examId: String): Observable<BaseResponse<ExamPagerBean>> {
        return apiService.myExamPaperView(mapOf("examId" to examId))
                .compose(SchedulerUtils.ioToMain())
    }


    /**
     * 练习 - 进入练习详情试卷获取
     * @param exerciseId
     * @param version
     */
    fun getEnterMyExercisePaper(exerciseId: String?,version : String?): Observable<BaseResponse<ExamPagerBean>> {
        // A null exerciseId or version stays in the map as a null value, which the nullable-valued
        // map type of the two exercise endpoints accepts; the two exam methods take only non-null
        // strings.
        return apiService.getEnterMyExercisePaper(mapOf("exerciseId" to exerciseId,"version" to version))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 练习 - 获取我的练习的错题
     * @param exerciseId
     * @param version
     */
    fun getExercisePaperErrorView(exerciseId: String?,version : String?): Observable<BaseResponse<ExamPagerBean>> {
        return apiService.getExercisePaperErrorView(mapOf("exerciseId" to exerciseId,"version" to version))
                .compose(SchedulerUtils.ioToMain())
    }
}
