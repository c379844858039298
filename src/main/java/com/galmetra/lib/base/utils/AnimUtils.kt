/*
 * Starts endless view animations: a vertical drift and a small shake. Both repeat in REVERSE mode,
 * so each pass plays back to its start without a jump.
 */
package com.galmetra.lib.base.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation

import com.blankj.utilcode.util.SizeUtils

object AnimUtils {

    /**
     * 视图上下浮动
     */
    fun viewAnimTranslationY(v: View) {
        // Moves down by 200 dp converted to pixels; at 2000 ms per pass, one down-and-up cycle
        // takes 4000 ms.
        val translateAnim = TranslateAnimation(
            0f, 0f, 0f, SizeUtils.dp2px(200f).toFloat()
        )
        translateAnim.repeatCount = Animation.INFINITE
        translateAnim.repeatMode = Animation.REVERSE
        translateAnim.duration = 2000
        v.startAnimation(translateAnim)
    }

    /**
     * 左右轻微抖动的动画
     */
    fun viewAnimShake(v: View) {
        // Swings between -2 and 2 degrees around the view's centre, which is 0.5 of its own width
        // and height.
        val rotateAnim = RotateAnimation(
            -2f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnim.repeatCount = Animation.INFINITE
        rotateAnim.repeatMode = Animation.REVERSE
        rotateAnim.duration = 150
        v.startAnimation(rotateAnim)
    }
}
