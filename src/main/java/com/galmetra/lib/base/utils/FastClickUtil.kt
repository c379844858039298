/*
 * Debounces clicks with a single app-wide timestamp from the elapsed-realtime clock, which keeps
 * counting through sleep and ignores wall-clock changes.
 */
package com.galmetra.lib.base.utils

import android.os.SystemClock

/**
 * 防止快速重复点击
 */
object FastClickUtil {

    private const val MIN_CLICK_INTERVAL = 500L

    /**
     * Time of the last accepted click; null before the first one.
     */
    private var lastClickTime: Long? = null

    /**
     * True when called again within 500 ms of the last accepted click (app wide); such a call
     * is ignored and does not restart the window.
     */
    @JvmStatic
    @Synchronized
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        // Example: after a click accepted at 1000, a click at 1499 is rejected and one at 1500 is
        // accepted.
        if (last != null && now - last in 0 until MIN_CLICK_INTERVAL) {
            return true
        }
        lastClickTime = now
        return false
    }
}
