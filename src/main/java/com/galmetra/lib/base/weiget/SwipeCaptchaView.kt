/*
 * The gap and the piece are squares a quarter of the view's shorter side, drawn over the image;
 * the piece shares the gap's row and moves only horizontally. createCaptcha places the gap, each
 * change of currentSwipeValue redraws, and matchCaptcha compares the two x positions within a
 * density-scaled tolerance. All sizes come from width and height, so createCaptcha is meant to run
 * after layout.
 */
package com.galmetra.lib.base.weiget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs
import kotlin.random.Random

/**
 * Swipe captcha: a square gap at a random place of the picture and a piece on the left edge that
 * the user slides (currentSwipeValue, 0..maxSwipeValue pixels). matchCaptcha() calls back success
 * when the piece lies within a few pixels of the gap.
 */
class SwipeCaptchaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * Receives the outcome of each matchCaptcha call.
     */
    interface OnCaptchaMatchCallback {
        fun matchSuccess(swipeCaptchaView: SwipeCaptchaView)
        fun matchFailed(swipeCaptchaView: SwipeCaptchaView)
    }

    private var callback: OnCaptchaMatchCallback? = null
    private val density = resources.displayMetrics.density
    /**
     * At least 3 px; for example, density 2.75 gives 8 px.
     */
    private val tolerance = (3 * density).toInt().coerceAtLeast(3)
    private val gapPaint = Paint().apply { color = Color.argb(160, 0, 0, 0) }
    private val piecePaint = Paint().apply { color = Color.argb(220, 255, 255, 255) }

    /** The gap's left edge and top, in pixels; -1 before createCaptcha. */
    private var gapX = -1
    private var gapY = 0

    /**
     * A 600 x 300 view gives 75 px; a zero-sized view still gives 1.
     */
    private val pieceSize: Int
        get() = (minOf(width, height) / 4).coerceAtLeast(1)

    /** How far the piece is slid from the left edge. */
    var currentSwipeValue: Int = 0
        set(value) {
            // Values outside 0..maxSwipeValue are clamped; for example, -5 becomes 0.
            field = value.coerceIn(0, maxSwipeValue)
            invalidate()
        }

    /** The farthest the piece can be slid. */
    val maxSwipeValue: Int
        get() = (width - pieceSize).coerceAtLeast(0)

    fun setOnCaptchaMatchCallback(callback: OnCaptchaMatchCallback) {
        this.callback = callback
    }

    /** A new gap at a random place right of the piece's start; the piece back at 0. */
    fun createCaptcha() {
        val size = pieceSize
        val from = size
        // Keeps the gap clear of the piece's starting square and inside the view: width 600 and
        // size 75 give x in 75..524. When the view is too narrow, until becomes from + 1, so
        // nextInt still has a range.
        val until = (width - size).coerceAtLeast(from + 1)
        gapX = Random.nextInt(from, until)
        // When the height leaves no room, nextInt(0, 1) gives 0.
        gapY = Random.nextInt(0, (height - size).coerceAtLeast(1))
        currentSwipeValue = 0
    }

    /** The piece back at the start, the gap kept. */
    fun resetCaptcha() {
        currentSwipeValue = 0
    }

    fun matchCaptcha() {
        // A negative gapX means no captcha exists, so the match fails. Example: a gap at 300 with
        // tolerance 8 accepts 292 to 308.
        if (gapX >= 0 && abs(currentSwipeValue - gapX) <= tolerance) {
            callback?.matchSuccess(this)
        } else {
            callback?.matchFailed(this)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn over the image until createCaptcha has placed a gap.
        if (gapX < 0) return
        val size = pieceSize.toFloat()
        canvas.drawRect(gapX.toFloat(), gapY.toFloat(), gapX + size, gapY + size, gapPaint)
        // Drawn after the gap, so the piece covers the gap where they overlap.
        canvas.drawRect(currentSwipeValue.toFloat(), gapY.toFloat(), currentSwipeValue + size, gapY + size, piecePaint)
    }
}
