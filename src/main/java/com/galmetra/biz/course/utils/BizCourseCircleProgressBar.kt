/*
 * Draws a full background ring, then an arc running clockwise from the top whose sweep matches the
 * progress. The progress is set only through setProgress.
 */
package com.galmetra.biz.course.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring showing a percentage (0..100) of a study map's progress. */
class BizCourseCircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var progress: Int = 0
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6 * resources.displayMetrics.density
    }
    private val oval = RectF()

    fun setProgress(progress: Int) {
        // Values outside the range are clamped: 130 becomes 100 and -5 becomes 0. invalidate then
        // asks for a redraw.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ring is inset by half the stroke width so its outer edge is not clipped by the view
        // bounds.
        val inset = paint.strokeWidth / 2
        oval.set(inset, inset, width - inset, height - inset)
        paint.color = Color.parseColor("#E5E5E5")
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#2F7BFF")
        // An angle of -90 starts the arc at the top, and 3.6 degrees per percent makes a progress
        // of 50 sweep 180 degrees.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint)
    }
}
