/*
 * Returns the installed app's versionName by delegating to AppUtils from the utilcode library.
 */
package com.galmetra.android.mc.util;

import com.blankj.utilcode.util.AppUtils;

/**
 * The app's own package information.
 */
public class AppInfoUtil {

    /** versionName of the manifest, e.g. "1.0.0". */
    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }
}
