// Stand-in for the garretix AR engine (cn.garretix, a native library no registry serves), written for this project: plain classes with no engine behind them.
package cn.garretix;

import android.app.Activity;

public class Engine {
    /** No native engine is present, so initialization reports failure. */
    public static boolean initialize(Activity activity, String key) {
        return false;
    }
}
