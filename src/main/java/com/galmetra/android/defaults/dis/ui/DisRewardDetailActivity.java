/*
 * Reward-detail screen: the plain layout from DisPlainActivity under the reward title resource.
 */
package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.R;

/**
 * The rewards of a post (extra MESSAGE_ID).
 */
public class DisRewardDetailActivity extends DisPlainActivity {

    @Override
    protected int titleRes() {
        return R.string.biz_community_plain_reward;
    }
}
