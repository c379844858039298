/*
 * Reads the current display metrics to give the screen width in pixels and to convert dp into
 * whole pixels.
 */
package com.galmetra.android.mc.util;

import android.content.Context;

/** Screen size and dp conversion. */
public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // For example, a density of 2.75 makes 10 dp equal 27.5, which Math.round turns into 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
