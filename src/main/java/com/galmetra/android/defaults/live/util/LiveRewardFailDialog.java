/*
 * Failure variant of the reward dialog: it passes the failure string resource to the shared
 * one-line dialog, which does all layout and dismissal.
 */
package com.galmetra.android.defaults.live.util;

import android.content.Context;

import com.galmetra.android.defaults.R;

/**
 * Says that a live reward failed.
 */
public class LiveRewardFailDialog extends LiveRewardDialog {

    public LiveRewardFailDialog(Context context) {
        super(context, R.string.live_reward_fail);
    }
}
