/*
 * Reserves space between RecyclerView items and paints dividers into it, with optional extra space
 * at the list's edges. The init block settles dividerHeight and the paint colour before any layout
 * pass. getItemOffsets then picks a grid or linear spacing rule from the layout manager. onDraw
 * paints one bar of dividerHeight after each visible child except the last, either as a Paint
 * rectangle or by stretching dividerDrawable.
 */
package com.galmetra.lib.base.weiget

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * @desc RecyclerView的分割线。
 * @param dividerHeight 以像素为单位
 * @param dividerColor  十六进制的色值  单独的颜色值 如：Color.WHITE
 * @param dividerDrawable  drawable 文件
 * @param edgePadding  RecyclerView 边缘的间距
 *
 */
class RecycleViewDivider(
    private var dividerHeight: Int = -1,
    private val dividerColor: Int? = null,
    private var dividerDrawable: Drawable? = null,
    private var edgePadding: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * 画笔
     */
    private val mPaint: Paint by lazy {
        // Created on first access. That is the init block when a colour is given without a
        // drawable; otherwise it is the first rectangle drawn, which then uses Paint's default
        // colour.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint
    }

    /**
     * A negative dividerHeight becomes one dp in pixels, rounded (density 2.75 gives 3). A
     * drawable's intrinsic height overrides it unless that height is negative. The colour is
     * applied only when there is no drawable: the let block yields Unit, so the run branch is
     * skipped.
     */
    init {
        if (dividerHeight < 0) {
            dividerHeight = (Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }
        dividerDrawable?.let {
            val drawableHeight = dividerDrawable?.intrinsicHeight ?: -1
            dividerHeight = if (drawableHeight < 0) dividerHeight else drawableHeight
        } ?: kotlin.run {
            dividerColor?.let {
                mPaint.color = it
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        val childPosition = parent.getChildAdapterPosition(view)
        // With no adapter, count is 0, so count - 1 is -1.
        val count = if (parent.adapter != null) parent.adapter!!.itemCount else 0
        if (layoutManager != null) {
            // GridLayoutManager must be tested first because it extends LinearLayoutManager. Any
            // other layout manager gets no offsets here.
            when (layoutManager) {
                is GridLayoutManager -> {
                    setGridOffset(
                        layoutManager.orientation,
                        layoutManager.spanCount,
                        outRect,
                        childPosition,
                        count
                    )
                }
                is LinearLayoutManager -> {
                    setLinearOffset(layoutManager.orientation, outRect, childPosition, count)
                }
            }
        }
    }

    /**
     * The first item gets edgePadding before it and dividerHeight after it, the last item gets
     * only edgePadding after it, and every other item gets dividerHeight after it. Example:
     * vertical, edgePadding 16, dividerHeight 2, three items gives bottoms of 2, 2 and 16, plus a
     * top of 16 on item 0.
     */
    private fun setLinearOffset(orientation: Int, outRect: Rect, childPosition: Int, count: Int) {
        when (orientation) {
            RecyclerView.HORIZONTAL -> {
                when (childPosition) {
                    0 -> {
                        outRect.set(edgePadding, 0, dividerHeight, 0)
                    }
                    // Branches are tried in order, so a single item (count 1) matches 0 and gets
                    // no trailing edgePadding.
                    count - 1 -> {
                        outRect.set(0, 0, edgePadding, 0)
                    }
                    else -> {
                        outRect.set(0, 0, dividerHeight, 0)
                    }
                }
            }

            RecyclerView.VERTICAL -> {
                when (childPosition) {
                    0 -> {
                        outRect.set(0, edgePadding, 0, dividerHeight)
                    }
                    count - 1 -> {
                        outRect.set(0, 0, 0, edgePadding)
                    }
                    else -> {
                        outRect.set(0, 0, 0, dividerHeight)
                    }
                }
            }
        }
    }

    /**
     * dividerColumn is the horizontal space each cell gives up, so that all cells keep equal
     * width. It is all inner gaps plus both edges, shared over spanCount. Example: dividerHeight
     * 10, spanCount 3, edgePadding 0 gives 20 / 3 ≈ 6.667.
     */
    private fun setGridOffset(
        orientation: Int,
        spanCount: Int,
        outRect: Rect,
        childPosition: Int,
        count: Int
    ) {

        //分割列
        val dividerColumn = (dividerHeight * (spanCount - 1) + 2 * edgePadding) / spanCount.toFloat()

        val left: Float
        val top: Float
        val right: Float
        val bottom: Float
        //列位置
        val currentColumn = childPosition % spanCount
        //行位置
        val currentRow = childPosition / spanCount
        // currentColumn is the index across the span and currentRow is the index along the scroll
        // direction. In the horizontal branch these are the vertical slot and the column.
        if (orientation == RecyclerView.VERTICAL) {
            // Example with dividerColumn 6.667 and spanCount 3: the left/right pairs are 0/6.667,
            // 3.333/3.333 and 6.667/0. Each inner gap therefore sums to 10, and the outer edges
            // get 0.
            if (edgePadding == 0) {
                //全部位置都添加在中间
                left = dividerColumn * currentColumn / (spanCount - 1f)
                right = dividerColumn - left
                top = 0f
                // The row whose index equals count / spanCount gets no bottom gap. For example,
                // count 7 with spanCount 3 gives row 2, which holds item 6.
                bottom = when {
                    count / spanCount == currentRow -> { //最后一行
                        0f
                    }
                    else -> {
                        dividerHeight.toFloat()
                    }
                }
            } else { //含内边距
                top = when {
                    childPosition < spanCount -> { //首行
                        edgePadding.toFloat()
                    }
                    else -> {
                        0f
                    }
                }
                // The first-row test wins over the last-row test, so a grid with a single row ends
                // with dividerHeight, not edgePadding.
                bottom = when {
                    childPosition < spanCount -> { //首行
                        dividerHeight.toFloat()
                    }
                    count / spanCount == currentRow -> { //最后一行
                        edgePadding.toFloat()
                    }
                    else -> {
                        dividerHeight.toFloat()
                    }
                }
                // Example with dividerHeight 10, spanCount 3 and edgePadding 16: dividerColumn is
                // 17.333 and baseColumn is -14.667. The left/right pairs are 16/1.333, 8.667/8.667
                // and 1.333/16, which gives outer edges of 16 and inner gaps of 10.
                val baseColumn = (dividerColumn - edgePadding - edgePadding)
                val diff = baseColumn * currentColumn / (spanCount - 1) + edgePadding
                left = diff
                right = dividerColumn - diff
            }
        } else {
            // This mirrors the vertical rules with axes swapped. Span spacing goes to top/bottom,
            // and scroll-direction spacing goes to left/right.
            if (edgePadding == 0) {
                //全部位置都添加在中间
                left = 0f
                top = dividerColumn * currentColumn / (spanCount - 1f)
                bottom = dividerColumn - top
                right = when {
                    count / spanCount == currentRow -> { //最后一列
                        0f
                    }
                    else -> {
                        dividerHeight.toFloat()
                    }
                }
            } else { //含内边距
                left = when {
                    childPosition < spanCount -> { //首列
                        edgePadding.toFloat()
                    }
                    else -> {
                        0f
                    }
                }
                right = when {
                    childPosition < spanCount -> { //首列
                        dividerHeight.toFloat()
                    }
                    count / spanCount == currentRow -> { //最后一列
                        edgePadding.toFloat()
                    }
                    else -> {
                        dividerHeight.toFloat()
                    }
                }
                val diff = (dividerColumn - edgePadding - edgePadding) * currentColumn / (spanCount - 1) + edgePadding
                top = diff
                bottom = dividerColumn - diff
            }
        }
        // toInt truncates the values, so 6.667 and 3.333 become 6 and 3, and an inner gap can come
        // out a pixel short.
        outRect.set(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val layoutManager = parent.layoutManager
        // Grids pass this test too. A horizontal list needs vertical bars, and a vertical list
        // needs horizontal bars, hence the crossed names.
        if (layoutManager is LinearLayoutManager) {
            if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
                drawVertical(c, parent)
            } else {
                drawHorizontal(c, parent)
            }
        }
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        // Despite their names, top and bottom hold the x bounds. The bar spans the parent's width
        // inside its horizontal padding.
        val top = parent.paddingLeft
        val bottom = parent.measuredWidth - parent.paddingRight
        val childSize = parent.childCount
        // The last visible child gets no bar, and an empty parent draws nothing.
        for (i in 0 until childSize - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The bar starts below the child's bottom margin and is dividerHeight tall, matching
            // the gap reserved by getItemOffsets.
            val offset = child.bottom + params.bottomMargin
            val offsetEnd = offset + dividerHeight
            if (dividerDrawable == null) {
                canvas.drawRect(
                    top.toFloat(),
                    offset.toFloat(),
                    bottom.toFloat(),
                    offsetEnd.toFloat(),
                    mPaint
                )
            } else {
                dividerDrawable?.setBounds(top, offset, bottom, offsetEnd)
                dividerDrawable?.draw(canvas)
            }
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.measuredHeight - parent.paddingBottom
        val childSize = parent.childCount
        for (i in 0 until childSize - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The bar starts right of the child's right margin, within the parent's vertical
            // padding, and is dividerHeight wide.
            val offset = child.right + params.rightMargin
            val offsetEnd = offset + dividerHeight
            if (dividerDrawable == null) {
                canvas.drawRect(
                    offset.toFloat(),
                    top.toFloat(),
                    offsetEnd.toFloat(),
                    bottom.toFloat(),
                    mPaint
                )
            } else {
                dividerDrawable?.setBounds(offset, top, offsetEnd, bottom)
                dividerDrawable?.draw(canvas)
            }
        }
    }
}
