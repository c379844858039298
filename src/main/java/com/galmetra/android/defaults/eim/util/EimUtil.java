/*
 * Answers a request for the chat list with a centred short toast from the eim_not_available
 * string; no screen is opened.
 */
package com.galmetra.android.defaults.eim.util;

import android.app.Activity;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;

/**
 * The chat module (RongCloud IM, not in this build).
 */
public class EimUtil {

    /** The chat list needs the IM SDK, which this build lacks: the user is told so. */
    public static void navigateToChatListActivity(Activity activity) {
        // activity is used both to look up the text and as the toast's context, so it must not be
        // null.
        ActivityUtils.showCenterShortToast(activity, activity.getString(R.string.eim_not_available));
    }
}
