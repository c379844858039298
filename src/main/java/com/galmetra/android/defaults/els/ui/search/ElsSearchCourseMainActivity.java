package com.galmetra.android.defaults.els.ui.search;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Course search, opened from the course center with "navigateType" naming the screen it came from.
 * The plainest screen that opens: the search itself is part of the older course module, not built
 * yet.
 */
public class ElsSearchCourseMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("搜索课程");
        setContentView(title);
    }
}
