package com.galmetra.android.defaults.app.utils;

/**
 * The app's open screens.
 */
public class ActivityLifecycleManager {

    /** Finishes every open screen. */
    public static void exitApp() {
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
    }
}
