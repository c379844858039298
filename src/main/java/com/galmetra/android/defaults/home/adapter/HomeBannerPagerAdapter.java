/*
 * Adds no behaviour to HelpViewPagerAdapter: the fragment manager and the banner fragments go
 * straight to its constructor.
 */
package com.galmetra.android.defaults.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galmetra.android.defaults.uc.adapter.HelpViewPagerAdapter;

import java.util.List;

/** The banner pages of the home and resources tabs: one fragment a page, as the welcome guide's. */
public class HomeBannerPagerAdapter extends HelpViewPagerAdapter {

    public HomeBannerPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
