/*
 * Behaves exactly as GridLayoutManager, passing its constructor arguments through, except that a
 * layout pass ending in IndexOutOfBoundsException is caught here.
 */
package com.galmetra.lib.svideo.other;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that survives a layout pass racing a data change (RecyclerView's "Inconsistency detected"):
 * that pass is skipped and the next one lays the grid out.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the next layout pass sees the data as it is now
        }
    }
}
