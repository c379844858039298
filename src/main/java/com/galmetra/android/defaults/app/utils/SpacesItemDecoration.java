/*
 * Adds the same offsets to every item of a RecyclerView.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of the given pixels below every item of a list (and, given, to the right of it).
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    /**
     * Zero unless the three-argument constructor is used.
     */
    private int right;

    public SpacesItemDecoration(int space, Context context) {
        this.space = space;
    }

    /**
     * The argument order is right then space; for example, (8, 16, ctx) gives 8 px on the right
     * and 16 px below each item.
     */
    public SpacesItemDecoration(int right, int space, Context context) {
        this(space, context);
        this.right = right;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Every item gets the same offsets, the last one included; for example, space 10 and right
        // 0 give the rect (0, 0, 0, 10).
        outRect.set(0, 0, right, space);
    }
}
