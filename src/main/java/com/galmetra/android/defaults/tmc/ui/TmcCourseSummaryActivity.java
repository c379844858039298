package com.galmetra.android.defaults.tmc.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.ui.HomePlainPageActivity;

/** A micro course's summary: the plainest screen, as no file holds it. */
public class TmcCourseSummaryActivity extends HomePlainPageActivity {

    public TmcCourseSummaryActivity() {
        super(R.string.home_micro_course_title);
    }
}
