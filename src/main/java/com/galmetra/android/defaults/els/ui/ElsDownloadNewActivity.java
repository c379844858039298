package com.galmetra.android.defaults.els.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galmetra.android.defaults.R;

/**
 * The plainest screen that opens for the course download no file holds: a title and a back button.
 */
public class ElsDownloadNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_plain_page_activity);
        ((TextView) findViewById(R.id.exam_plain_page_title)).setText(R.string.els_detail_download);
        findViewById(R.id.exam_plain_page_back).setOnClickListener(v -> finish());
    }
}
