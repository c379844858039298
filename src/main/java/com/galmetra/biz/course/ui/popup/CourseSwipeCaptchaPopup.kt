/*
 * Shows a centred, modal swipe-to-match captcha popup with a 60-second limit for completing it.
 * The constructor wires the image view, refresh button and seek bar together: dragging the bar
 * moves the captcha piece, and releasing it asks the view to check the match. showPopupWindow
 * stores the success callback and starts a countdown timer. A match dismisses the popup and then
 * runs the success callback, and the timer expiring runs the failure callback. onDismiss clears
 * the stored callback and cancels the timer.
 */
package com.galmetra.biz.course.ui.popup

import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.galmetra.biz.course.R
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.SwipeCaptchaView
import kotlin.random.Random
import razerdp.basepopup.BasePopupWindow

/**
 * When checkOnly is true, the tips text is shown and the timeout message is left unchanged.
 */
class CourseSwipeCaptchaPopup(
    context: Context,
    private val checkOnly: Boolean = false
) : BasePopupWindow(context) {

    // Drawable resource ids of the ten captcha background images
    private val imgIntArray: Array<Int> by lazy {
        arrayOf(
            R.drawable.biz_course_captcha_img_1,
            R.drawable.biz_course_captcha_img_2,
            R.drawable.biz_course_captcha_img_3,
            R.drawable.biz_course_captcha_img_4,
            R.drawable.biz_course_captcha_img_5,
            R.drawable.biz_course_captcha_img_6,
            R.drawable.biz_course_captcha_img_7,
            R.drawable.biz_course_captcha_img_8,
            R.drawable.biz_course_captcha_img_9,
            R.drawable.biz_course_captcha_img_10
        )
    }

    /**
     * Outside touches and the back key cannot close the popup, so it ends only on a match, on
     * dismiss(), or after the caller's onFailed runs.
     */
    init {
        setContentView(onCreateContentView())
        popupGravity = Gravity.CENTER
        isOutSideDismiss = false
        setBackPressEnable(false)

        contentView.findViewById<TextView>(R.id.tvCaptchaTips).visibility = if (checkOnly) View.VISIBLE else View.GONE

        // Random.nextInt(0, 10) excludes 10, so it returns an index from 0 to 9, which covers all
        // ten images.
        contentView.findViewById<SwipeCaptchaView>(R.id.sclCaptchaImg).setImageDrawable((ResUtils.getDrawable(imgIntArray[Random.nextInt(0, 10)])))
        // Refresh swaps in a new random image, builds a new captcha, and re-enables the bar that a
        // success disabled, with its progress back at 0.
        contentView.findViewById<ImageView>(R.id.ivCaptchaRefresh).setOnClickListener {
            contentView.findViewById<SwipeCaptchaView>(R.id.sclCaptchaImg).setImageDrawable((ResUtils.getDrawable(imgIntArray[Random.nextInt(0, 10)])))
            contentView.findViewById<SwipeCaptchaView>(R.id.sclCaptchaImg).createCaptcha()
            contentView.findViewById<SeekBar>(R.id.sbCaptchaSeek).isEnabled = true
            contentView.findViewById<SeekBar>(R.id.sbCaptchaSeek).progress = 0
        }
        contentView.findViewById<SwipeCaptchaView>(R.id.sclCaptchaImg).setOnCaptchaMatchCallback(object : SwipeCaptchaView.OnCaptchaMatchCallback {
            override fun matchSuccess(swipeCaptchaView: SwipeCaptchaView) {
                contentView.findViewById<SeekBar>(R.id.sbCaptchaSeek).isEnabled = false
                // The callback is copied before dismiss() because onDismiss sets onSuccessMethod
                // to null.
                val onSuccess = onSuccessMethod
                dismiss()

                onSuccess?.invoke()
            }

            // On a miss the piece and the bar both go back to the start, so the user can try again
            // until time runs out.
            override fun matchFailed(swipeCaptchaView: SwipeCaptchaView) {
                swipeCaptchaView.resetCaptcha()
                contentView.findViewById<SeekBar>(R.id.sbCaptchaSeek).progress = 0
            }
        })

        contentView.findViewById<SeekBar>(R.id.sbCaptchaSeek).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                contentView.findViewById<SwipeCaptchaView>(R.id.sclCaptchaImg).currentSwipeValue = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // The bar's max is synced to the view's range each time a drag starts, so progress
                // maps one-to-one onto the swipe value.
                contentView.findViewById<SeekBar>(R.id.sbCaptchaSeek).max = contentView.findViewById<SwipeCaptchaView>(R.id.sclCaptchaImg).maxSwipeValue
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                contentView.findViewById<SwipeCaptchaView>(R.id.sclCaptchaImg).matchCaptcha()
            }
        })

    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.biz_course_swipe_captcha_layout)
    }

    private var countdownTimer: CountDownTimer? = null


    private var onSuccessMethod: (() -> Unit)? = null
    /**
     * The refresh click is posted so a new captcha is built after the popup is shown, rather than
     * during this call.
     */
    fun showPopupWindow(onSuccess: (() -> Unit)? = null, onFailed: (()->Unit)? = null) {
        super.showPopupWindow()
        contentView.post {
            contentView.findViewById<ImageView>(R.id.ivCaptchaRefresh).performClick()
        }

        onSuccessMethod = onSuccess
        // Any earlier timer is cancelled so only one countdown runs per popup.
        countdownTimer?.run {
            cancel()
        }
        countdownTimer = object : CountDownTimer(COUNTDOWN_LENGTH, ONE_SECOND) {
            override fun onTick(millisUntilFinished: Long) {
                contentView.findViewById<TextView>(R.id.tvCaptchaCountdown).text = SpanUtils().apply {
                    // The remaining time is shown in whole seconds, for example 59400 ms divided
                    // by 1000 gives 59, in bold 14dp, followed by the message in 12dp.
                    append("${millisUntilFinished / ONE_SECOND}").setBold().
                    setFontSize(SizeUtils.dp2px(14f))
                        .append(ResUtils.getString(R.string.biz_course_times_up_verification_failed))
                        .setFontSize(SizeUtils.dp2px(12f))
                }.create()
            }

            override fun onFinish() {
                if(!checkOnly) {
                    contentView.findViewById<TextView>(R.id.tvCaptchaCountdown).text =
                        ResUtils.getString(R.string.biz_course_check_fail_and_exit_course)
                }

                // onFailed runs on timeout whatever checkOnly is, but not after dismissal, because
                // onDismiss cancels the timer.
                onFailed?.invoke()
            }
        }.also { it.start() }
    }

    override fun onDismiss() {
        super.onDismiss()

        onSuccessMethod?.run {
            onSuccessMethod = null
        }

        countdownTimer?.run {
            cancel()
            countdownTimer = null
        }
    }

    companion object {
        private const val COUNTDOWN_LENGTH = 60000L
        private const val ONE_SECOND = 1000L
    }
}
