/*
 * Draws a horizontal bar, centered in the view, that repeatedly grows from a minimum width to the
 * full view width while fading, as a loading indicator. Each invalidate() advances a frame counter
 * and recomputes the bar width. While loading, onDraw keeps requesting invalidation, so drawing
 * and the counter drive each other in a loop. The loop starts when the view is attached and ends
 * on stop().
 */
package com.galmetra.biz.endless.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.galmetra.biz.endless.R

/**
 * 加载中的更新了水波纹
 *
 */
class LoadingRippleView : View {

    private var isLoading = false

    /**
     * 越高越清晰
     */
    companion object {
        private const val FPS: Int = 30
    }

    /**
     * 需要循环执行的次数 FPS的倍数
     */
    private var count = 0

    /**
     * 画笔颜色
     */
    private val mRippleColor: Int

    /**
     * 最小波纹宽度
     */
    private val mMinRippleWidth: Int

    /**
     *  画笔
     */
    private val mPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            setStyle(Paint.Style.FILL_AND_STROKE)
        }
    }

    /**
     * 当前宽度
     */
    private var currentWidth: Int = 0

    /**
     * 终点长度
     */
    private var rippleWidth: Int

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingRippleView)
        mRippleColor = typedArray.getColor(R.styleable.LoadingRippleView_rippleColor, Color.GRAY)
        mMinRippleWidth = typedArray.getDimensionPixelOffset(
            R.styleable.LoadingRippleView_minRippleWidth,
            (20 * resources.displayMetrics.density).toInt()
        )
        typedArray.recycle()
        rippleWidth = mMinRippleWidth
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        currentWidth = w
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Alpha falls linearly with the counter, from 0.9 at count 0 to 0.3 at count 30.
        alpha = 0.9f - count.toFloat() / FPS * 0.6f
        mPaint.color = mRippleColor
        // A stroke as thick as the view fills it vertically, so only the bar's width changes.
        mPaint.strokeWidth = height.toFloat()
        canvas.drawLine(
            currentWidth / 2f - rippleWidth / 2,
            (height / 2).toFloat(),
            currentWidth / 2f + rippleWidth / 2,
            (height / 2).toFloat(),
            mPaint
        )
        if (isLoading)
            invalidate()
    }

    override fun invalidate() {
        super.invalidate()
        // Count runs from 0 to 30 and wraps to 0 on the next call. Every call to invalidate() on
        // this view advances it, whoever makes the call.
        if (++count > FPS) {
            count = 0
        }
        // This uses integer division: with a width of 600 and a minimum of 60, each step adds
        // 540/30 = 18 px, so count 15 gives 330.
        rippleWidth =
            mMinRippleWidth + (currentWidth - mMinRippleWidth) / FPS * count
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        start()
    }

    fun start() {
        if (!isLoading) {
            isLoading = true
            invalidate()
        }
    }

    fun stop() {
        if (isLoading) {
            isLoading = false
            // This last redraw does not schedule another, because isLoading is already false.
            invalidate()
        }
    }
}
