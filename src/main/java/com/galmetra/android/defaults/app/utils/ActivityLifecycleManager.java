/*
 * Two static helpers that act on the whole app: one closes every open screen and one switches the
 * display language.
 */
package com.galmetra.android.defaults.app.utils;

/**
 * The app's open screens.
 */
public class ActivityLifecycleManager {

    /** Finishes every open screen. */
    public static void exitApp() {
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
    }

    /** Applies a language ("language" SP value, e.g. "en_US") to the screen's resources. */
    public static void selectLanguage(android.app.Activity activity, String language) {
        // The choice is saved to SP before the configuration is applied, so it lasts beyond this
        // call.
        com.galmetra.lib.base.utils.TbcSPUtils.getSP().put("language", language);
        com.galmetra.lib.base.utils.LanguageUtils.INSTANCE.setConfiguration(activity);
    }
}
