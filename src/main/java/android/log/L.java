/*
 * Thin static wrappers that pass a tag and message straight to android.util.Log at info or debug
 * level.
 */
package android.log;

import android.util.Log;

/**
 * The app's short log calls; hands on to android.util.Log.
 */
public class L {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
