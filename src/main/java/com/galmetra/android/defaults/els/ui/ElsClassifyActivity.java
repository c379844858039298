package com.galmetra.android.defaults.els.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * All course categories, opened from the course center. The plainest screen that opens: the
 * category browser itself is part of the older course module, not built yet.
 */
public class ElsClassifyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("全部分类");
        setContentView(title);
    }
}
