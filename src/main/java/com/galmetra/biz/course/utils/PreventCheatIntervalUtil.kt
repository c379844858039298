/*
 * Runs a randomized anti-cheat check timer for a course page. startPreventCheatCountdown reads the
 * global course settings, converts the minute bounds to seconds, and creates or restarts a private
 * PreventCheatInterval. That timer counts one-second ticks on the main thread and, at a random
 * tick, calls back to show either a swipe captcha or a face popup. All state lives in this
 * singleton and is tied to one Context. pause, resume and destroy act on the current timer, and
 * destroy releases it together with the popups.
 */
package com.galmetra.biz.course.utils

import android.content.Context

import com.orhanobut.logger.Logger
import com.galmetra.biz.course.ui.popup.CourseFacePopup
import com.galmetra.biz.course.ui.popup.CourseSwipeCaptchaPopup
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.PreventCheatIntervalBase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.random.Random

/**
 * @description 防作弊间隔计时器
 */
object PreventCheatIntervalUtil : PreventCheatIntervalBase {
    private var swipeCaptchaPopup: CourseSwipeCaptchaPopup? = null
    private var courseFacePopup: CourseFacePopup? = null
    private var intervalUtils: PreventCheatInterval? = null
    private var mContext: Context? = null

    override fun startPreventCheatCountdown(context: Context, onRespondMethod: (() -> Boolean)?, onSuccess: (() -> Unit)?, onFailed: (() -> Unit)?) {
        Logger.t("PreventCheatIntervalUtil").d("startPreventCheatCountdown\ncontext = $context")
        // Switching to another Context disposes the running timer and drops the cached popups,
        // which were built for the old Context.
        if (context != mContext) {
            intervalUtils?.disposable?.dispose()
            intervalUtils = null
            swipeCaptchaPopup = null
            courseFacePopup = null
            mContext = context
        }
        GlobalData.getInstance().appBaseInfo.courseSystemSetting?.let {
            // A checkType of 0 turns the check off; 1 picks the swipe captcha and any other value
            // picks the face popup.
            if (it.checkType != 0) {
                // Settings are in minutes, so preventCheatTime 2 and preventCheatTimeTo 3 give a
                // window of 120 to 180 seconds; a zero lower bound or a reversed range skips
                // starting entirely.
                val from = it.preventCheatTime * 60L
                val until = it.preventCheatTimeTo * 60L
                if (from >= 1 && until >= from) {
                    if (intervalUtils == null) {
                        // The closure captures this call's context, callbacks and setting, so
                        // later calls with the same Context only restart the timer and keep these
                        // first ones.
                        intervalUtils = PreventCheatInterval(from, until) {
                            // 到达随机时间点时弹出防作弊验证
                            if (onRespondMethod?.invoke() != false) {
                                if (it.checkType == 1) {
                                    // Each popup is built once per Context and reused for later
                                    // checks.
                                    if (swipeCaptchaPopup == null) {
                                        swipeCaptchaPopup = CourseSwipeCaptchaPopup(context)
                                    }
                                    swipeCaptchaPopup?.showPopupWindow(onSuccess, onFailed)
                                } else {
                                    if (courseFacePopup == null) {
                                        courseFacePopup = CourseFacePopup(context)
                                    }
                                    courseFacePopup?.showPopupWindow(onSuccess, onFailed)
                                }
                            }
                        }
                    } else {
                        intervalUtils?.reStart()
                    }
                }
            }
        }
    }

    /**
     * Clearing mContext as well means the next start call builds a fresh timer even when it passes
     * the same Context.
     */
    override fun destroy() {
        intervalUtils?.disposable?.dispose()
        intervalUtils?.disposable = null
        intervalUtils = null
        swipeCaptchaPopup = null
        courseFacePopup = null
        mContext = null
    }

    override fun pause() {
        // While paused, ticks still arrive but do not advance the count.
        intervalUtils?.isPause = true
    }

    override fun resume() {
        intervalUtils?.isPause = false
    }

    /**
     * Counts seconds in cycles of maxSecond ticks and fires onRespondMethod once per cycle, at a
     * randomly drawn tick.
     */
    private class PreventCheatInterval(private val minSecond: Long, private val maxSecond: Long, private val onRespondMethod: (() -> Unit)? = null) {

        private var currentIntervalCount = 0L   // 当前计数

        private var respondIntervalCount = 0L   // 本轮随机询问的时长

        var disposable: Disposable? = null      // interval句柄

        var isPause = false                     // 是否暂停

        /**
         * Random.nextLong excludes until, so the draw lies in [from, until); equal bounds return
         * from, because nextLong would throw on an empty range.
         */
        private fun randomLong(from: Long, until: Long): Long = if (from == until) from else Random.nextLong(from, until)

        init {
            respondIntervalCount = randomLong(minSecond, maxSecond)
            reStart()
        }

        fun reStart() {
            // The previous subscription is disposed first so that two timers never count at once.
            disposable?.dispose()
            respondIntervalCount = randomLong(minSecond, maxSecond)
            currentIntervalCount = 0L
            isPause = false
            disposable = null
            // Ticks are produced on the computation scheduler and delivered on the main thread, so
            // the counter and the popup callback run on the UI thread; the tick value itself is
            // ignored.
            disposable = io.reactivex.Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
                        override fun accept(t: Long) {
                            if (!isPause) {
                                currentIntervalCount++
                                if (currentIntervalCount == respondIntervalCount) {
                                    onRespondMethod?.invoke()
                                    // Pausing after firing stops the count while the popup is up;
                                    // counting continues only after resume or reStart.
                                    isPause = true
                                }
                                // The cycle ends at maxSecond whether or not the check fired. With
                                // bounds 120 and 180 and a draw of 150, the check fires at tick
                                // 150; once resumed, the count reaches 180, a new draw is made and
                                // counting restarts from 0. With equal bounds the draw equals
                                // maxSecond, so firing and resetting happen on the same tick.
                                if (currentIntervalCount == maxSecond) {
                                    respondIntervalCount = randomLong(minSecond, maxSecond)
                                    currentIntervalCount = 0L
                                }
                                Logger.t("PreventCheatInterval").d("--- interval ---\nrespondIntervalCount = $respondIntervalCount\ncurrentIntervalCount = $currentIntervalCount")
                            }
                        }
                    })
        }
    }

}
