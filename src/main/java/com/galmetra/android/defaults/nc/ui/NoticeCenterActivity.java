/*
 * Gives the notice center its title by passing home_notice_center_title to HomePlainPageActivity.
 */
package com.galmetra.android.defaults.nc.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.ui.HomePlainPageActivity;

/** The notice center: the plainest screen, as no file holds it. */
public class NoticeCenterActivity extends HomePlainPageActivity {

    public NoticeCenterActivity() {
        super(R.string.home_notice_center_title);
    }
}
