/*
 * Extends the shared web view screen with one switch that shows or hides its right title button.
 */
package com.galmetra.android.defaults.race.ui;

import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;

/**
 * The race module's H5 pages; the page itself says whether its share button shows.
 */
public class RaceWebViewActivity extends AppWebViewActivity {

    public void setShareBtnVisible(final boolean visible) {
        // The change is posted to the UI thread, so a caller on another thread may use it; GONE
        // also frees the button's space.
        runOnUiThread(() -> {
            View share = findViewById(R.id.right_btn);
            if (share != null) {
                share.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
