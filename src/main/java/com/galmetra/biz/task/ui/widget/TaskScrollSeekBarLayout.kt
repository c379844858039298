/*
 * A vertical container that pairs a horizontal scroll row with a SeekBar used as a position
 * indicator. The owner calls setSeekbar after filling the row. The bar is sized once layout is
 * done, and from then on the row's scrollX is copied into the bar's progress.
 */
package com.galmetra.biz.task.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.SeekBar

/**
 * The Task tab's pending-count cells: a horizontal scroll row (its HorizontalScrollView child)
 * with a thin SeekBar child under it that follows the scroll. The bar shows only while the row is
 * wider than the screen.
 */
class TaskScrollSeekBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /** Fits the bar to the row as laid out now and keeps it following the row's scrolling. */
    fun setSeekbar() {
        val scroll = (0 until childCount).map { getChildAt(it) }.filterIsInstance<HorizontalScrollView>().firstOrNull()
        val bar = (0 until childCount).map { getChildAt(it) }.filterIsInstance<SeekBar>().firstOrNull()
        if (scroll == null || bar == null) {
            return
        }
        // Disabled so the bar only shows the position and cannot be dragged.
        bar.isEnabled = false
        scroll.post {
            // Posted so both widths are measured first. The range is the content width minus the
            // viewport width; for example, 1200 - 1080 gives 120 px of scroll, which becomes the
            // bar's max.
            val range = (scroll.getChildAt(0)?.width ?: 0) - scroll.width
            bar.visibility = if (range > 0) View.VISIBLE else View.GONE
            bar.max = maxOf(range, 0)
            bar.progress = scroll.scrollX
        }
        scroll.setOnScrollChangeListener { _, scrollX, _, _, _ -> bar.progress = scrollX }
    }
}
