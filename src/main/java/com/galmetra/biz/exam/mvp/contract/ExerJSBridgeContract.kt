/*
 * Declares the MVP contract for the exercise web page: one untyped answer object goes in, and one
 * possibly null paper comes back to the view.
 */
package com.galmetra.biz.exam.mvp.contract

import com.galmetra.biz.exam.mvp.model.bean.ExamPagerBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

/**
 * The exercise web page: the presenter submits the page's answers, the view shows the graded paper
 * (null when the exercise was refused).
 */
interface ExerJSBridgeContract {
    interface View : IBaseView {
        fun showExerAnswerResult(examPagerBean: ExamPagerBean?)
    }

    interface Presenter : IPresenter<View> {
        fun submitExerAnswer(exerInfo: Any)
    }
}
