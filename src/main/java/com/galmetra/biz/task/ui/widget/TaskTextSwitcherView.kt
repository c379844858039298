/*
 * A text ticker built on TextSwitcher. setTextData loads the list and shows the first item without
 * animation. startSwitcher schedules the repeating next runnable on the main looper, and that
 * runnable moves index on cyclically and reposts itself every SWITCH_INTERVAL_MS. Every entry
 * point removes pending callbacks first, so at most one cycle runs, and detaching from the window
 * stops it.
 */
package com.galmetra.biz.task.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextSwitcher
import android.widget.TextView
import com.galmetra.biz.task.R
import com.galmetra.lib.base.utils.ResUtils

/**
 * The Task tab's headline ticker: shows its texts one at a time, switching every few seconds
 * while it has more than one.
 */
class TaskTextSwitcherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextSwitcher(context, attrs) {

    private val texts = ArrayList<String>()
    private var index = 0
    private val handler = Handler(Looper.getMainLooper())
    private val next = object : Runnable {
        override fun run() {
            // The runnable stops without reposting once fewer than two texts remain.
            if (texts.size > 1) {
                // Wraps around: with 3 texts, index goes 0, 1, 2, 0.
                index = (index + 1) % texts.size
                setText(texts[index])
                handler.postDelayed(this, SWITCH_INTERVAL_MS)
            }
        }
    }

    init {
        // The factory builds both TextViews that the switcher alternates between, so both get the
        // single-line, end-ellipsized, 13sp gray style.
        setFactory {
            TextView(context).apply {
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(ResUtils.getColor(R.color.gray_3))
                textSize = 13f
            }
        }
    }

    /** Replaces the texts; the first is shown at once. */
    fun setTextData(data: List<String>) {
        handler.removeCallbacks(next)
        texts.clear()
        texts.addAll(data)
        index = 0
        setCurrentText(texts.firstOrNull() ?: "")
    }

    /** Starts switching (again) from the current text. */
    fun startSwitcher() {
        handler.removeCallbacks(next)
        if (texts.size > 1) {
            handler.postDelayed(next, SWITCH_INTERVAL_MS)
        }
    }

    fun isEmpty() = texts.isEmpty()

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val SWITCH_INTERVAL_MS = 3000L
    }
}
