/*
 * Holds small helpers for the exam bridge page. A provider reads the paper from weak data, a
 * bridge callback does nothing, a runnable asks the presenter for a score, and a retry countdown
 * reposts itself on its button each second.
 */
package com.galmetra.biz.exam.ui

import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.galmetra.biz.exam.R
import com.galmetra.lib.base.utils.KEY_EXAM_OR_EXER_PAPER_INFO_DATA
import com.galmetra.lib.base.utils.getWeakData
import com.galmetra.lib.jsbridge.CallBackFunction

import kotlin.jvm.internal.Ref

/**
 * The paper the opener left in weak data (an exam paper response) for the exam or exercise page.
 */
object ExamPaperInfoProvider : () -> Any? {
    /**
     * Returns whatever the key holds, which is null when nothing was stored.
     */
    override fun invoke(): Any? = getWeakData(KEY_EXAM_OR_EXER_PAPER_INFO_DATA)
}

/**
 * The page's answer to loadLanguage and to the paper it was given; the page shows them itself, so
 * the app has nothing more to do.
 */
@Suppress("unused")
class LoadLanguageCallBack(private val act: ExamJSBridgeWebActivity) : CallBackFunction<Any> {
    override fun onCallBack(data: Any?) {}
}

/**
 * Asks for the score of the submitted exam (its resultId).
 */
class SubmitResultRunnable(private val resultId: String, private val act: ExamJSBridgeWebActivity) : Runnable {
    override fun run() {
        // The score reaches the page through View.getExamScoreWhenSubmitSuccessResult.
        act.mPresenter.getExamScoreWhenSubmitSuccess(resultId)
    }
}

/**
 * Counts the retry button down once a second ("Retry (10)" … "Retry"); the button acts at zero.
 */
class RetryRunnable(
    private val dialog: MaterialDialog,
    private val count: Ref.IntRef,
    private val button: TextView
) : Runnable {
    override fun run() {
        // With count 3, the button shows the countdown text for 3, 2 and 1 over three seconds,
        // then the plain retry text. The count ends at 0, which the caller sees through the shared
        // IntRef.
        if (count.element > 0) {
            button.text = dialog.context.getString(R.string.biz_exam_retry_countdown, count.element)
            count.element--
            button.postDelayed(this, 1000L)
        } else {
            button.text = dialog.context.getString(R.string.biz_exam_retry)
        }
    }
}
