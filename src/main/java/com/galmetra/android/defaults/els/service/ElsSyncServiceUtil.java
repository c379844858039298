package com.galmetra.android.defaults.els.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the course study-record sync service.
 */
public class ElsSyncServiceUtil {

    /**
     * Starts ElsSyncService with the intent when the manifest declares it; until that service is
     * in the build there is nothing to sync and nothing starts.
     */
    public static void startService(Context context, Intent intent) {
        intent.setComponent(new ComponentName(context, ElsSyncServiceUtil.class.getPackage().getName() + ".ElsSyncService"));
        if (context.getPackageManager().resolveService(intent, 0) != null) {
            context.startService(intent);
        }
    }
}
