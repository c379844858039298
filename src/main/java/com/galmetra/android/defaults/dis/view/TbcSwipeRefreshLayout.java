/*
 * A SwipeRefreshLayout with the two usual constructors, so it can be built in code or inflated
 * from XML; all refresh behaviour is inherited.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh layout of the older lists.
 */
public class TbcSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * This nested interface has the same simple name as SwipeRefreshLayout.OnRefreshListener, so
     * inside this class the name means this one, not the parent's.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public TbcSwipeRefreshLayout(Context context) {
        super(context);
    }

    public TbcSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
