/*
 * Supplies one TaskHeadlineListFragment per headline channel to a ViewPager2 and keeps a
 * per-channel cache of news lists that outlives the fragments. Each fragment gets its channel id
 * and any cached list through its arguments, and writes fresh lists back through the shared
 * callback. A fragment created later for the same channel therefore starts from the last cached
 * data.
 */
package com.galmetra.biz.task.ui.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.galmetra.biz.task.mvp.model.bean.HeadlineChannel
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.ui.fragment.TaskHeadlineListFragment

import java.util.ArrayList
import java.util.HashMap

class TaskHeadlineVpAdapter(private val mData: ArrayList<HeadlineChannel>, fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    /**
     * Item ids are channel hash codes taken once here. containsItem checks against this list, so
     * it answers for the channels passed at construction.
     */
    private val ids: List<Long> = mData.map { it.hashCode().toLong() }

    /**
     * Keyed by channelId, so a later put for the same channel replaces the earlier list.
     */
    private val cacheMap: HashMap<String, ArrayList<HeadlineNewsBean>> by lazy { hashMapOf<String, ArrayList<HeadlineNewsBean>>() }

    private val mCallback: CacheCallback by lazy {
        object : CacheCallback {
            override fun updateData(channelId: String, data: ArrayList<HeadlineNewsBean>) {
                cacheMap.put(channelId, data)
            }
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = TaskHeadlineListFragment()
        val bundle = Bundle()
        bundle.putString("channelId", mData[position].channelId)
        // Until a channel has reported data, the lookup is null and the argument is null.
        bundle.putParcelableArrayList("data", cacheMap[mData[position].channelId])
        fragment.arguments = bundle
        fragment.setCacheCallback(mCallback)
        return fragment
    }

    /**
     * getItemId and containsItem are overridden together so that ViewPager2 can match saved
     * fragments to items by these ids.
     */
    override fun getItemId(position: Int): Long {
        return mData[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return ids.contains(itemId)
    }

    interface CacheCallback {
        fun updateData(channelId: String, data: ArrayList<HeadlineNewsBean>)
    }
}
