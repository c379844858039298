/*
 * A FrameLayout holding one static slot for an open row, shared by every instance. smoothClose
 * resets the scroll and clears that slot.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A message row that can be slid open; the row open last is kept so a touch elsewhere closes it.
 * Rows here are not slid open (no gesture), so none is kept.
 */
public class DisSwipeMessageLayout extends FrameLayout {

    /**
     * Static, so a single slot is shared by every row in the process.
     */
    private static DisSwipeMessageLayout viewCache;

    public DisSwipeMessageLayout(Context context) {
        super(context);
    }

    public DisSwipeMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static DisSwipeMessageLayout getViewCache() {
        return viewCache;
    }

    /**
     * Resets the content scroll at once and empties the shared slot.
     */
    public void smoothClose() {
        scrollTo(0, 0);
        viewCache = null;
    }
}
