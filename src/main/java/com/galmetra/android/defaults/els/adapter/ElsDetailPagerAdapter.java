/*
 * Gives the course detail screen its own pager type; paging comes wholly from
 * HelpViewPagerAdapter, which receives the fragment manager and the ordered fragment list
 * unchanged.
 */
package com.galmetra.android.defaults.els.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galmetra.android.defaults.uc.adapter.HelpViewPagerAdapter;

import java.util.List;

/**
 * The course detail's pages: summary, chapters, discussion — the same fragment list pager as the
 * help screen's.
 */
public class ElsDetailPagerAdapter extends HelpViewPagerAdapter {

    public ElsDetailPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
