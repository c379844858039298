/*
 * Opens as a blank page: its entire content is an empty FrameLayout built in code rather than from
 * a layout file, and the activity reads nothing from its intent.
 */
package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * Today's announcement, which AdActivity opens when it has not been shown today. No announcement
 * content is passed to it, so it is an empty page.
 */
public class AnnouncementActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
