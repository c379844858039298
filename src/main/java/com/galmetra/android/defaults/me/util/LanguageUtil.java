/*
 * Gives the app one entry point for language settings, passing each call on to lib.base's
 * LanguageUtils with the application context where one is needed.
 */
package com.galmetra.android.defaults.me.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.lib.base.utils.LanguageUtils;

/**
 * The app's language; hands on to lib.base's LanguageUtils.
 */
public class LanguageUtil {

    /**
     * Created with the class. getInstance always returns this one object, which holds no state.
     */
    private static final LanguageUtil INSTANCE = new LanguageUtil();

    public static LanguageUtil getInstance() {
        return INSTANCE;
    }

    /** Applies the chosen language to the application's resources. */
    public void setConfiguration() {
        LanguageUtils.INSTANCE.setConfiguration(MainApplication.getContext());
    }

    /** The device's language code, e.g. "zh_CN". */
    public static String getSystemLanguage() {
        return LanguageUtils.INSTANCE.getSystemLanguage();
    }
}
