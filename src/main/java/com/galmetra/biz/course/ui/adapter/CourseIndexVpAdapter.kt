/*
 * Feeds a ViewPager2 with one CourseIndexListFragment per category, passing each category's id and
 * name as fragment arguments.
 */
package com.galmetra.biz.course.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galmetra.biz.course.mvp.model.bean.CourseIndicatorBean
import com.galmetra.biz.course.ui.fragment.CourseIndexListFragment

/**
 * <pre>
 *     desc   : 课程目录 viewpager2 适配器
 * </pre>
 */
class CourseIndexVpAdapter(
    private val mData: ArrayList<CourseIndicatorBean>,
    fragmentActivity: FragmentActivity
) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * Item ids come from each bean's hashCode. This list is built once in the constructor, and
     * containsItem checks against it so FragmentStateAdapter can tell which saved fragments still
     * match a page.
     */
    private val ids: List<Long> = mData.map { it.hashCode().toLong() }

    override fun getItemCount() = mData.size

    override fun createFragment(position: Int): Fragment {
        val courseIndexListFragment = CourseIndexListFragment()
        courseIndexListFragment.arguments = Bundle().apply {
            putString("categoryId", mData[position].categoryId)
            putString("categoryName",  mData[position].categoryName)
        }
        return courseIndexListFragment
    }

    override fun getItemId(position: Int) = mData[position].hashCode().toLong()

    override fun containsItem(itemId: Long) = ids.contains(itemId)
}
