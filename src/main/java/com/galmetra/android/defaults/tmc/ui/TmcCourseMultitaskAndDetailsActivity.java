package com.galmetra.android.defaults.tmc.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.ui.HomePlainPageActivity;

/** A micro course's tasks and details: the plainest screen, as no file holds it. */
public class TmcCourseMultitaskAndDetailsActivity extends HomePlainPageActivity {

    public TmcCourseMultitaskAndDetailsActivity() {
        super(R.string.home_micro_course_title);
    }
}
