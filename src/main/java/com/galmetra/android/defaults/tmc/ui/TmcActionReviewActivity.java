package com.galmetra.android.defaults.tmc.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.ui.HomePlainPageActivity;

/** A completed micro course's review: the plainest screen, as no file holds it. */
public class TmcActionReviewActivity extends HomePlainPageActivity {

    public TmcActionReviewActivity() {
        super(R.string.home_micro_course_review_title);
    }
}
