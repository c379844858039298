package com.galmetra.biz.endless.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.galmetra.lib.base.utils.FastClickUtil

import kotlin.math.abs

/**
 * 无限视频播放布局的手势监听对象
 */
class PlayerLayoutGestureListener(
        private val view: View,
        private val factory: PlayerLayoutFactory
) : GestureDetector.SimpleOnGestureListener() {

    private var scrollX: Float = 0F
    private var scrollY: Float = 0F
    private var aboutFired: Boolean = false

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        scrollX += distanceX
        scrollY += distanceY
        // Horizontal distance builds up across scroll events; once more than 100 has built up with
        // less than 100 vertical drift, the about action fires, at most once per gesture; the
        // totals start again from zero when the next gesture begins.
        if (!aboutFired && scrollX > 100 && abs(scrollY) < 100) {
            // 向左滑动
            aboutFired = true
            factory.activity.videoAdapter.getViewHolder(factory.activity.mCurrentPosition)?.performClickAbout()
            scrollX = 0f
            scrollY = 0f
        }
        return true
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        factory.activity.videoAdapter.getViewHolder(factory.activity.mCurrentPosition)?.changePraiseState(true)
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        // Repeated taps that come too fast are ignored, so pause and resume cannot toggle twice.
        if (!FastClickUtil.isFastClick()) {
            if (factory.activity.isPlaying) {
                factory.activity.pausePlay()
            } else {
                factory.activity.resumePlay()
            }
        }
        return true
    }

    override fun onDown(e: MotionEvent?): Boolean {
        // Returning false while the view is hidden makes the detector ignore the rest of the
        // gesture.
        scrollX = 0f
        scrollY = 0f
        aboutFired = false
        return view.isShown
    }

}
