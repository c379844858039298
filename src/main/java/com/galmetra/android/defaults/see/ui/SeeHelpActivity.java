/*
 * Only supplies the AR help title string resource; the plain page base class provides the rest of
 * the screen.
 */
package com.galmetra.android.defaults.see.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.ui.HomePlainPageActivity;

/** The AR scan's help page: the plainest screen, as no file holds it. */
public class SeeHelpActivity extends HomePlainPageActivity {

    public SeeHelpActivity() {
        super(R.string.home_see_help_title);
    }
}
