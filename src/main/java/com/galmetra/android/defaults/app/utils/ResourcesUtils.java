/*
 * Static access to the app's strings, drawables and colours for Java callers, passed on to
 * ResUtils.
 */
package com.galmetra.android.defaults.app.utils;

import android.graphics.drawable.Drawable;

import com.galmetra.lib.base.utils.ResUtils;

/**
 * Static access to the app's resources for Java callers; hands on to lib.base's ResUtils.
 */
public class ResourcesUtils {

    public static String getString(int resId, Object... formatArgs) {
        // A call with no format arguments arrives as an empty array, and an explicit null array is
        // treated the same way; both use the plain lookup.
        return formatArgs == null || formatArgs.length == 0 ? ResUtils.INSTANCE.getString(resId)
                : ResUtils.INSTANCE.getString(resId, formatArgs);
    }

    public static Drawable getDrawable(int resId) {
        return ResUtils.INSTANCE.getDrawable(resId);
    }

    public static int getColor(int resId) {
        return ResUtils.INSTANCE.getColor(resId);
    }
}
