/*
 * Static wrappers over android.util.Log; the overloads without a tag use TAG.
 */
package com.galmetra.android.defaults.app.utils;

import android.util.Log;

/**
 * Logcat output of the legacy module (tag "Galmetra" when none is given).
 */
public class LogUtil {

    private static final String TAG = "Galmetra";

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log always receives a
        // non-null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void error(Throwable throwable) {
        error(TAG, throwable);
    }

    public static void error(String tag, Throwable throwable) {
        // The throwable's message becomes the log text and its stack trace is attached; a null
        // throwable logs the text "null".
        Log.e(tag, String.valueOf(throwable == null ? null : throwable.getMessage()), throwable);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
