/*
 * Checks whether a package is installed and opens it through its launcher intent; both steps go
 * through the activity's PackageManager.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Other apps installed on the device.
 */
public class ApplicationUtil {

    public static boolean isExistApp(String packageName, Activity activity) {
        // A null or empty name answers false without asking the PackageManager.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // Throws NameNotFoundException when the package is absent, and that becomes false; the
            // flags value 0 requests no extra details.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the app's launcher screen; nothing happens when it has none. */
    public static void openApp(String packageName, Activity activity) {
        // Null when the package is missing or has no launcher entry.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
