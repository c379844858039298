/*
 * Shows a centred popup that asks the user either to record a face or to verify it, chosen by
 * whether GlobalData holds a face image. Call showPopupWindow to display it. The popup ignores
 * outside touches and the back key, so it closes only through the start button or a 60-second
 * countdown. A button tap calls onNext, and running out of time calls onFailed. onDismiss cancels
 * the shared countdownTimer in both cases.
 */
package com.galmetra.biz.course.ui.popup

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.galmetra.biz.course.R
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.ResUtils

import razerdp.basepopup.BasePopupWindow

class CourseFacePopup(context: Context) : BasePopupWindow(context) {

    companion object {
        private const val ONE_SECOND = 1000L
        /**
         * 60 × 1000 ms = 60000 ms, ticking once per ONE_SECOND.
         */
        private const val COUNTDOWN_LENGTH = 60 * ONE_SECOND
    }

    private var onNextMethod: (() -> Unit)? = null
    private var countdownTimer: CountDownTimer? = null

    init {
        setContentView(onCreateContentView())
        setPopupGravity(17)
        setOutSideDismiss(false)
        setBackPressEnable(false)
        // The listener is set once but reads onNextMethod at tap time, so it runs whichever
        // callback the latest showPopupWindow stored. Dismissing first lets onDismiss stop the
        // countdown.
        contentView.findViewById<Button>(R.id.btnSourceFacePopStart).setOnClickListener {
            dismiss()
            onNextMethod?.invoke()
        }
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.biz_course_face_layout)
    }

    /**
     * 根据数据来显示不同的类型
     */
    fun showPopupWindow(onNext: (() -> Unit)? = null, onFailed: (() -> Unit)? = null) {
        super.showPopupWindow()
        val startText: String
        // A null or empty Base64 string means no face has been recorded yet, so entry mode is
        // shown; any other value selects verification.
        if (GlobalData.getInstance().faceImageBase64.isNullOrEmpty()) {
            //没有录入
            contentView.findViewById<TextView>(R.id.tvSourceFacePopTitle).setText(ResUtils.getString(R.string.biz_course_face_entry_popup_title))
            contentView.findViewById<Group>(R.id.groupSourcePopEntry).visibility = View.VISIBLE
            contentView.findViewById<Group>(R.id.groupSourcePopVerify).visibility = View.GONE
            // startText is a format string; onTick fills in the remaining seconds.
            startText = ResUtils.getString(R.string.biz_course_face_entry_popup_start_entry)
        } else {
            //已经录入了的
            contentView.findViewById<TextView>(R.id.tvSourceFacePopTitle).setText(ResUtils.getString(R.string.biz_course_face_verify_popup_title))
            contentView.findViewById<Group>(R.id.groupSourcePopEntry).visibility = View.GONE
            contentView.findViewById<Group>(R.id.groupSourcePopVerify).visibility = View.VISIBLE
            startText = ResUtils.getString(R.string.biz_course_face_verify_popup_start_verify)
        }
        onNextMethod = onNext
        // A popup shown again must not keep the previous timer running, or two timers would update
        // the button and could both fire onFailed.
        countdownTimer?.cancel()
        countdownTimer =
            object : CountDownTimer(COUNTDOWN_LENGTH, ONE_SECOND) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, e.g. 59400 ms left shows 59.
                    contentView.findViewById<Button>(R.id.btnSourceFacePopStart).setText(
                        String.format(
                            startText, millisUntilFinished / ONE_SECOND
                        )
                    )
                }

                // The timeout path dismisses the popup and reports onFailed instead of onNext.
                override fun onFinish() {
                    dismiss()
                    onFailed?.invoke()
                }
            }.apply { this.start() }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clearing the field ensures a later show starts from no timer.
        countdownTimer?.let {
            it.cancel()
            countdownTimer = null
        }
    }
}
