/*
 * Stores the welcome guide's first-login flag in shared preferences under a single key.
 */
package com.galmetra.android.defaults.uc.repository;

import com.galmetra.lib.base.utils.TbcSPUtils;

/** Whether the welcome guide still counts as a first login (SP "first_login", true until it is seen). */
public class HelpLocalDataSource {

    private static final String KEY = "first_login";

    public static void updateFirstLoginSp(boolean firstLogin) {
        TbcSPUtils.getSP().put(KEY, firstLogin);
    }

    public static boolean isFirstLogin() {
        // An absent key reads as true, so a fresh install counts as a first login until
        // updateFirstLoginSp(false) runs.
        return TbcSPUtils.getSP().getBoolean(KEY, true);
    }
}
