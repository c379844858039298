/*
 * Opens the live module's main screen on one broadcast, passing its id in the intent. No new-task
 * flag is set, so the caller passes an Activity context.
 */
package com.galmetra.android.defaults.live.util;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.live.ui.LiveMainActivity;

/**
 * Opening a live broadcast shared to the colleague circle.
 */
public class CircleToLiveUtil {

    /** Opens the live module on the broadcast (extra "resourceId"). */
    public static void enterLiveDetailActivity(String resourceId, Context context) {
        Intent intent = new Intent(context, LiveMainActivity.class);
        intent.putExtra("resourceId", resourceId);
        context.startActivity(intent);
    }
}
