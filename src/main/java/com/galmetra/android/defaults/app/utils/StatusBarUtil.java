/*
 * Makes a screen draw behind a transparent status bar and moves one view down by the bar's height
 * so it stays visible.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Status bar helpers of the older screens.
 */
public class StatusBarUtil {

    /** Lays the screen under a transparent status bar; the given view (if any) is moved below it. */
    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets the content extend under the bar, and LAYOUT_STABLE keeps the
        // insets steady when system bars change.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (needOffsetView != null) {
            // The identifier is 0 when the system has no such dimension, which gives a height of
            // 0.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            // Adds to the existing top padding; for example, 16 px plus a 72 px bar gives 88 px.
            // Each call adds the height again, so call it once per view.
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(), needOffsetView.getPaddingTop() + height,
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
        }
    }
}
