/*
 * Declares the MVP contract for the exam web page. The bridge page's answer data passes into the
 * presenter as an untyped object, and each remote step reports back through one View method. Saved
 * answers are read back through a callback rather than a View method.
 */
package com.galmetra.biz.exam.mvp.contract

import com.galmetra.biz.exam.mvp.model.bean.ExamInvigilateInfoBean
import com.galmetra.biz.exam.mvp.model.bean.ExamScoreInfoBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.dao.ExamAnswerStorageBean

/**
 * The exam web page: the presenter keeps the page's answers (locally and on the server), submits
 * them, polls the invigilation and fetches the score; the view reacts to each answer.
 */
interface ExamJSBridgeContract {
    interface View : IBaseView {
        fun submitExamAnswerResult(result: Boolean)
        /**
         * Carries back the examId and the answers that failed to submit.
         */
        fun submitExamAnswerFailed(examId: String, examInfo: Any)
        fun getExamInvigilateInfoResult(infoBean: ExamInvigilateInfoBean)
        fun getExamScoreWhenSubmitSuccessResult(infoBean: ExamScoreInfoBean)
    }

    interface Presenter : IPresenter<View> {
        fun getLocalExamAnswer(examId: String, callback: (ExamAnswerStorageBean) -> Unit)
        fun holdExamAnswerLocal(examId: String, examInfo: Any)
        fun deleteExamAnswerLocal(examId: String)
        fun holdExamAnswerRemote(examId: String, examInfo: Any)
        fun submitExamAnswer(examId: String, examInfo: Any)
        fun getExamInvigilateInfo(examId: String)
        fun getExamScoreWhenSubmitSuccess(resultId: String)
    }
}
