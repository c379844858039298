/*
 * Topic-detail screen: the plain layout from DisPlainActivity under the topic title resource.
 */
package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.R;

/**
 * A topic's page (extra topicId).
 */
public class DisTopicDetailActivity extends DisPlainActivity {

    @Override
    protected int titleRes() {
        return R.string.biz_community_plain_topic;
    }
}
