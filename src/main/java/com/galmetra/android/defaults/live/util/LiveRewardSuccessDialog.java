/*
 * Success variant of the reward dialog: it passes the success string resource to the shared
 * one-line dialog, which handles layout and closing on an outside tap.
 */
package com.galmetra.android.defaults.live.util;

import android.content.Context;

import com.galmetra.android.defaults.R;

/**
 * Says that a live reward was sent.
 */
public class LiveRewardSuccessDialog extends LiveRewardDialog {

    public LiveRewardSuccessDialog(Context context) {
        super(context, R.string.live_reward_success);
    }
}
