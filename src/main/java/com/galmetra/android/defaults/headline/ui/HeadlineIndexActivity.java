/*
 * Passes only the headline title to HomePlainPageActivity, which supplies the whole screen.
 */
package com.galmetra.android.defaults.headline.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.ui.HomePlainPageActivity;

/** Daily headlines: the plainest screen, as no file holds it. */
public class HeadlineIndexActivity extends HomePlainPageActivity {

    public HeadlineIndexActivity() {
        super(R.string.home_headline_title);
    }
}
