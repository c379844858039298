/*
 * ItemDragHelperCallback.onMove calls this with the dragged item's adapter position and the
 * target's adapter position.
 */
package com.galmetra.biz.course.view

/** An adapter whose items can be dragged to another position. */
interface OnItemMoveListener {
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
