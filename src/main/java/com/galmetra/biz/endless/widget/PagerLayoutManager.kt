/*
 * Turns a LinearLayoutManager into a full-page vertical pager. A PagerSnapHelper snaps scrolls to
 * whole pages, a child-attach listener reports the first page and each released page, and the idle
 * scroll state reports the settled page. scrollVerticallyBy records the last scroll delta in
 * drift, which the release callback reads to tell direction. The listener and the snap helper are
 * wired only while attached to a RecyclerView.
 */
package com.galmetra.biz.endless.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical one-page-at-a-time layout: the first page shown reports onInitComplete, a page that
 * leaves the screen reports onPageRelease, and the page a scroll settles on reports
 * onPageSelected.
 */
class PagerLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {

    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Holds the last dy passed to scrollVerticallyBy; a positive value moves toward later
     * positions, so a release with drift 0 or more is reported as isNext.
     */
    private var drift = 0

    interface OnViewPagerListener {
        fun onInitComplete()
        fun onPageRelease(isNext: Boolean, position: Int)
        fun onPageSelected(position: Int, isBottom: Boolean)
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        this.listener = listener
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // The count is 1 only when the attached child is the sole one, as with the first page
            // in an empty list.
            if (childCount == 1) listener?.onInitComplete()
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            val position = getPosition(view)
            listener?.onPageRelease(drift >= 0, position)
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        // SnapHelper.attachToRecyclerView throws when another fling listener is already set, so an
        // existing one is left in place.
        if (view.onFlingListener == null) snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        // Removing the listener here pairs with adding it on attach, so repeated attachments do
        // not stack listeners.
        view.removeOnChildAttachStateChangeListener(attachListener)
        recyclerView = null
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // With no children there is no snap view and no callback.
            val snap = snapHelper.findSnapView(this) ?: return
            val position = getPosition(snap)
            // With 10 items, settling on position 9 reports isBottom true.
            listener?.onPageSelected(position, position == itemCount - 1)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
