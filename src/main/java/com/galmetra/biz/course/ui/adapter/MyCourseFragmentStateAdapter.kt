/*
 * Feeds a ViewPager2 from a fixed list of fragments: the page count is the list size, and each
 * position returns the fragment stored at that index.
 */
package com.galmetra.biz.course.ui.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.galmetra.lib.base.base.BaseFragment

/**
 * The context must be a FragmentActivity; any other Context makes the cast throw
 * ClassCastException.
 */
class MyCourseFragmentStateAdapter(context: Context, private val listFragment: ArrayList<BaseFragment>) :
    FragmentStateAdapter(context as FragmentActivity) {
    override fun getItemCount(): Int = listFragment.size

    override fun createFragment(position: Int): Fragment {
        return listFragment[position]
    }

}
