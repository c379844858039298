package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.R;

/**
 * The circle's ranking.
 */
public class DisRankListActivity extends DisPlainActivity {

    @Override
    protected int titleRes() {
        return R.string.biz_community_plain_rank;
    }
}
