/*
 * Fills HomePlainPageActivity's title and link views from the TimeMicroCourse parcel carried in
 * the intent.
 */
package com.galmetra.android.defaults.tmc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.ui.HomePlainPageActivity;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

/**
 * A micro course's tasks and details: the plainest screen, as no file holds it; it shows the
 * course it is handed (extra "TimeMicroCourse"): its title and how many of its tasks are done.
 */
public class TmcCourseMultitaskAndDetailsActivity extends HomePlainPageActivity {

    public TmcCourseMultitaskAndDetailsActivity() {
        super(R.string.home_micro_course_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TimeMicroCourse course = getIntent().getParcelableExtra("TimeMicroCourse");
        // Without the extra, the page keeps its default title and the link view is left untouched.
        if (course != null) {
            ((TextView) findViewById(R.id.home_plain_page_title)).setText(course.getCourseTitle());
            TextView progress = findViewById(R.id.home_plain_page_link);
            // The format takes the completed count first and the total second, so a course with 2
            // of 5 tasks done fills it with 2, then 5.
            progress.setText(getString(R.string.novice_progress, course.getCompleteTaskCount(), course.getTaskCount()));
            progress.setVisibility(View.VISIBLE);
        }
    }
}
