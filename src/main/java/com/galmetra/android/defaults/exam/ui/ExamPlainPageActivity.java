/*
 * Base for the exam screens. Subclasses pass a title, and optionally a layout, to the constructor.
 * onCreate then sets that layout, puts the title in its bar and makes the back button finish the
 * activity. A custom layout must contain the exam_plain_page_title and exam_plain_page_back views,
 * because findViewById is called on both.
 */
package com.galmetra.android.defaults.exam.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galmetra.android.defaults.R;

/**
 * The plainest screen that opens for the exam screens no file holds: a title and a back button
 * (a screen with more to show gives a layout that includes this one's bar).
 */
abstract class ExamPlainPageActivity extends AppCompatActivity {

    private final int titleRes;
    private final int layoutRes;

    ExamPlainPageActivity(int titleRes) {
        this(titleRes, R.layout.exam_plain_page_activity);
    }

    ExamPlainPageActivity(int titleRes, int layoutRes) {
        this.titleRes = titleRes;
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        ((TextView) findViewById(R.id.exam_plain_page_title)).setText(titleRes);
        findViewById(R.id.exam_plain_page_back).setOnClickListener(v -> finish());
    }
}
