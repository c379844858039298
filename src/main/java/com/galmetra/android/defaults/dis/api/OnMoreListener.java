/*
 * A single callback that a list invokes to ask for more items, with its counts and position as
 * arguments.
 */
package com.galmetra.android.defaults.dis.api;

/**
 * Asked for the next page when a list is scrolled near its end.
 */
public interface OnMoreListener {
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
