package com.galmetra.biz.course.view

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag within the selected categories of the sort screen (item type 2). Recommended categories
 * (their positions given by setRecommendIndex) stay where they are: they can't be dragged and
 * nothing is dropped onto them. Drags start from a long press handled by the adapter.
 */
class ItemDragHelperCallback : ItemTouchHelper.Callback() {

    /**
     * Holds adapter positions. setRecommendIndex keeps the caller's list itself, so later changes
     * to that list take effect.
     */
    private var recommendIndex: ArrayList<Int> = ArrayList()

    fun setRecommendIndex(list: ArrayList<Int>) {
        recommendIndex = list
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Other item types and recommended positions get no drag or swipe flags, so they never
        // move.
        if (viewHolder.itemViewType != TYPE_SELECTED || recommendIndex.contains(viewHolder.adapterPosition)) {
            return makeMovementFlags(0, 0)
        }
        // Grid items may move in four directions and list items only up and down; the swipe flags
        // are always 0.
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // A move onto a different item type or onto a recommended position is refused. Otherwise
        // the adapter is told about the move if it implements OnItemMoveListener, and true is
        // returned either way.
        if (viewHolder.itemViewType != target.itemViewType || recommendIndex.contains(target.adapterPosition)) {
            return false
        }
        (recyclerView.adapter as? OnItemMoveListener)?.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /**
     * Long-press dragging is off, so a drag starts only when ItemTouchHelper.startDrag is called.
     */
    override fun isLongPressDragEnabled(): Boolean = false

    private companion object {
        const val TYPE_SELECTED = 2
    }
}
