package com.galmetra.lib.base.bean

import androidx.annotation.AnimRes
import com.galmetra.lib.base.R

/**
 * Activity切换动画，value为动画资源，用于overridePendingTransition
 */
enum class PendingTransition(@AnimRes val value: Int) {
    /**
     * 从左侧滑入
     */
    SLIDE_IN_LEFT(R.anim.slide_in_left),

    /**
     * 向右侧滑出
     */
    SLIDE_OUT_RIGHT(R.anim.slide_out_right),

    /**
     * 向左侧滑出
     */
    SLIDE_OUT_LEFT(R.anim.slide_out_left),

    /**
     * 从右侧滑回原位
     */
    SLIDE_CENTER(R.anim.slide_center),
}
