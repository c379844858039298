package com.galmetra.android.defaults.els.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The course detail's pages: summary, chapters, discussion.
 */
public class ElsDetailPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ElsDetailPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
