/*
 * Reads the help page address from the welcome screen's local store on every call; nothing is
 * cached here.
 */
package com.galmetra.android.defaults.see.util;

import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;

public class SeeUtil {

    /** The help page of the cloud setting. */
    public static String getHelpUrl() {
        return WelcomeLocalDataSource.getHelpUrl();
    }
}
