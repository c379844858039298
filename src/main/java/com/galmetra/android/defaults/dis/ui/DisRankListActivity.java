/*
 * Shows the ranking screen. The default rank title from the base class is replaced by the RANKNAME
 * extra when that extra is not empty.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.mc.character.StringUtils;

/**
 * The circle's ranking: the rank's name (extra RANKNAME) as its title when it is handed one.
 */
public class DisRankListActivity extends DisPlainActivity {

    @Override
    protected int titleRes() {
        return R.string.biz_community_plain_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the base onCreate sets the layout and the default title that the next
        // lines overwrite.
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(HomeFragment.RANKNAME);
        if (StringUtils.isNotEmpty(name)) {
            ((TextView) findViewById(R.id.dis_title)).setText(name);
        }
    }
}
