/*
 * Serves fragments from a list built by the caller, and a position maps straight to a list index.
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown tab is resumed.
 */
package com.galmetra.biz.mine.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The collection screen's pages: one fragment per tab, in the order of the list.
 */
class MineCollectionsIndexViewpagerAdapter(fm: FragmentManager, private val list: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount(): Int = list.size
}
