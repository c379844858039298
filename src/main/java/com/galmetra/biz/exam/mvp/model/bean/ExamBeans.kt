package com.galmetra.biz.exam.mvp.model.bean

/**
 * An exam or exercise paper: the older module's bean, one class under both names.
 */
typealias ExamPagerBean = com.galmetra.android.defaults.exam.domain.ExamPagerBean

/**
 * The invigilation state of an exam (exam/invigilateInfo.do): isSubmit asks the app to hand in now.
 */
data class ExamInvigilateInfoBean(val isSubmit: Boolean = false)

/**
 * The score of a submitted exam (exam/viewSubmitExamScore.do), handed on as JSON to biz_exam_provide.
 */
data class ExamScoreInfoBean(
    val examId: String? = null,
    val resultId: String? = null,
    val examTitle: String? = null,
    val score: Double = 0.0,
    val totalScore: Double = 0.0,
    val passed: Boolean = false
)
