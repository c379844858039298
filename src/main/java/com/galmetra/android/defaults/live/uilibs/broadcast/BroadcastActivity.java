/*
 * Reads the Param passed under "param" only for its title, which it shows on a plain page layout
 * with a back button.
 */
package com.galmetra.android.defaults.live.uilibs.broadcast;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.uilibs.Param;

/**
 * The anchor's push screen (extra "param", a {@link Param}): the plainest form, the live's title and
 * a back button; publishing the camera's stream is the VHall push SDK's and the device's part,
 * which this build has not.
 */
public class BroadcastActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plain_page);
        findViewById(R.id.home_plain_page_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.home_plain_page_title)).setText(((Param) getIntent().getSerializableExtra("param")).liveTitle);
        // The plain page's link view is not shown on this screen.
        findViewById(R.id.home_plain_page_link).setVisibility(View.GONE);
    }
}
