package com.galmetra.android.defaults.exam.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galmetra.android.defaults.R;

/**
 * The plainest screen that opens for the exam screens no file holds: a title and a back button.
 */
abstract class ExamPlainPageActivity extends AppCompatActivity {

    private final int titleRes;

    ExamPlainPageActivity(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_plain_page_activity);
        ((TextView) findViewById(R.id.exam_plain_page_title)).setText(titleRes);
        findViewById(R.id.exam_plain_page_back).setOnClickListener(v -> finish());
    }
}
