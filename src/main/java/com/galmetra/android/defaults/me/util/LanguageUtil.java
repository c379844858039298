package com.galmetra.android.defaults.me.util;

import com.galmetra.lib.base.utils.LanguageUtils;

/**
 * The app's language; hands on to lib.base's LanguageUtils.
 */
public class LanguageUtil {

    /** The device's language code, e.g. "zh_CN". */
    public static String getSystemLanguage() {
        return LanguageUtils.INSTANCE.getSystemLanguage();
    }
}
