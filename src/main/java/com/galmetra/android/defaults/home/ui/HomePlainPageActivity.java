/*
 * Builds a fixed page from a layout: a back button that finishes the activity, a title from the
 * string resource its subclass passes in, and an optional line of text taken from the Intent.
 */
package com.galmetra.android.defaults.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galmetra.android.defaults.R;

/**
 * The plainest screen that opens, for the older module's screens no file holds: its title, the
 * link or video it was given (extra "url" or "VIDEO_URL") if any, and a back button.
 */
public class HomePlainPageActivity extends AppCompatActivity {

    private final int titleRes;

    protected HomePlainPageActivity(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plain_page);
        findViewById(R.id.home_plain_page_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.home_plain_page_title)).setText(titleRes);
        // When "url" is present it wins even if its value is null, and "VIDEO_URL" is then
        // ignored.
        String link = getIntent().hasExtra("url") ? getIntent().getStringExtra("url")
                : getIntent().getStringExtra("VIDEO_URL");
        TextView linkView = findViewById(R.id.home_plain_page_link);
        linkView.setText(link);
        // A null or empty link hides the line entirely.
        linkView.setVisibility(link == null || link.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
