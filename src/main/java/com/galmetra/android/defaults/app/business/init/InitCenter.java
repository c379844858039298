/*
 * Recomputes the derived API addresses in AppEnvConstants from their parts.
 */
package com.galmetra.android.defaults.app.business.init;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;

/**
 * Sets up the legacy module's environment.
 */
public class InitCenter {

    /**
     * Rebuilds the API addresses from the current protocol and host.
     */
    public static void initEnvConfig() {
        // Must run after host or host_header changes, because the addresses were built only once
        // when AppEnvConstants loaded. Calling it again gives the same result.
        AppEnvConstants.baseUrl = AppEnvConstants.host_header + AppEnvConstants.host + "/"
                + AppEnvConstants.baseDir + "/";
        AppEnvConstants.customBaseUrl = AppEnvConstants.host_header + AppEnvConstants.host + "/"
                + AppEnvConstants.custom_baseDir + "/";
    }
}
