/*
 * Replaces TextView drawing with a row of equal cells across the padded width, one per character.
 * Each cell is a rounded block with its character centred horizontally on the view's baseline.
 */
package com.galmetra.lib.base.weiget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that draws each character of its text on its own rounded background block, e.g. the
 * sign-in day count "12" as two tiles.
 */
class CharBackgroundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val blockPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x22000000 }
    private val block = RectF()

    override fun onDraw(canvas: Canvas) {
        val chars = text ?: ""
        // Empty or null text falls back to normal TextView drawing.
        if (chars.isEmpty()) return super.onDraw(canvas)
        // Example: width 200, padding 10 on each side and text "12" give 90 px cells and a corner
        // radius of 15.
        val cell = (width - paddingLeft - paddingRight).toFloat() / chars.length
        val radius = cell / 6
        // super.onDraw is skipped for non-empty text, so the text paint's color is set here.
        paint.color = currentTextColor
        val baseline = baseline.toFloat()
        for (i in chars.indices) {
            val left = paddingLeft + i * cell
            // Two pixels come off each side, so neighbouring blocks leave a 4 px gap.
            block.set(left + 2, paddingTop.toFloat(), left + cell - 2, (height - paddingBottom).toFloat())
            canvas.drawRoundRect(block, radius, radius, blockPaint)
            val c = chars[i].toString()
            canvas.drawText(c, left + (cell - paint.measureText(c)) / 2, baseline, paint)
        }
    }
}
