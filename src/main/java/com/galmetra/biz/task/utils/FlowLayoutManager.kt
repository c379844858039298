/*
 * A LayoutManager that, on each layout pass, scraps every attached child and places all items
 * again from scratch in wrapping rows. Auto-measure lets the RecyclerView size itself around the
 * result.
 */
package com.galmetra.biz.task.utils

import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out left to right, starting a new row when the next one does not fit the width
 * (a wrapping tag cloud). Every item is laid out; there is no scrolling.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun isAutoMeasureEnabled() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val right = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin
            val h = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin
            // Wrap only when the item overflows and the row already holds something, so an item
            // wider than the whole width sits alone on its row instead of leaving an empty row
            // above it. Example: right at 300, x at 250 and w of 80 move the item to the next row.
            if (x + w > right && x > paddingLeft) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h)
            x += w
            // The row height is the tallest item in the row so far, so the next row starts below
            // all of them.
            rowHeight = maxOf(rowHeight, h)
        }
    }
}
