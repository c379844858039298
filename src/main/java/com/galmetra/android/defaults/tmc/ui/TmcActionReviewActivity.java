/*
 * Shows the review screen in HomePlainPageActivity's layout and puts the course name into that
 * layout's link text view.
 */
package com.galmetra.android.defaults.tmc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.ui.HomePlainPageActivity;

/** A completed micro course's review: the plainest screen, as no file holds it, with the course's name (extra "courseName"). */
public class TmcActionReviewActivity extends HomePlainPageActivity {

    public TmcActionReviewActivity() {
        super(R.string.home_micro_course_review_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = findViewById(R.id.home_plain_page_link);
        name.setText(getIntent().getStringExtra("courseName"));
        // A missing or empty "courseName" extra leaves the view with no text, so its length is 0
        // and it is hidden rather than shown as a blank line.
        name.setVisibility(name.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
