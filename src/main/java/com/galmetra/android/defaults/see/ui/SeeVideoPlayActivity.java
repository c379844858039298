/*
 * Only supplies the AR video title string resource; the plain page base class provides the rest of
 * the screen.
 */
package com.galmetra.android.defaults.see.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.ui.HomePlainPageActivity;

/** The video an AR target points to: the plainest screen, as no file holds it. */
public class SeeVideoPlayActivity extends HomePlainPageActivity {

    public SeeVideoPlayActivity() {
        super(R.string.home_see_video_title);
    }
}
