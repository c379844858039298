/*
 * All behaviour comes from the plain page base class; this class only supplies the search title
 * string resource.
 */
package com.galmetra.android.defaults.search.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.ui.HomePlainPageActivity;

/** Search: the plainest screen, as no file holds it. */
public class SearchMainActivity extends HomePlainPageActivity {

    public SearchMainActivity() {
        super(R.string.home_search_title);
    }
}
