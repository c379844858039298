/*
 * One abstract item-click listener; subclasses put their click handling in onNoDoubleClick.
 */
package com.galmetra.android.mc.comp.listview;

import android.view.View;
import android.widget.AdapterView;

/**
 * List item clicks without double taps: onNoDoubleClick is skipped for a tap within
 * {@link #MIN_CLICK_DELAY_TIME} ms of the one before.
 */
public abstract class TbcFastClickUtil implements AdapterView.OnItemClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so every listener and every direct isFastDoubleClick() call share one time: a tap on
     * one list also blocks a tap on another for 500 ms.
     */
    private static long lastClickTime;

    protected abstract void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isFastDoubleClick()) {
            onNoDoubleClick(parent, view, position, id);
        }
    }

    /** true when the last call was less than MIN_CLICK_DELAY_TIME ms ago. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The time is stored even for a skipped tap. Taps at 1000, 1400 and 1800 ms: only the
        // first one runs, because each gap is 400 ms after the tap before.
        boolean fast = now - lastClickTime < MIN_CLICK_DELAY_TIME;
        lastClickTime = now;
        return fast;
    }
}
