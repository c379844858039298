/*
 * Keeps a static entry point for the exit dialog, handing the activity straight to
 * DialogUtils.showAppExitDialog.
 */
package com.galmetra.android.defaults.uc.util;

import android.app.Activity;

import com.galmetra.lib.base.utils.DialogUtils;

/** The older module's name for the app-exit dialog: lib.base DialogUtils shows it. */
public class AppExitDialogUtil {

    public static void showExitDialog(Activity activity) {
        DialogUtils.showAppExitDialog(activity);
    }
}
