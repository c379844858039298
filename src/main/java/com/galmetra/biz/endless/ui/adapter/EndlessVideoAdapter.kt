/*
 * Feeds video items into EndlessVideoItemViewHolder, which does all the binding and playback in
 * createItem and destroyPlay. The adapter stops playback when a holder is recycled and lets
 * callers look up the holder at a layout position to control it.
 */
package com.galmetra.biz.endless.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.ui.EndlessVideoItemViewHolder

class EndlessVideoAdapter(data: MutableList<VideoInfoBean>) : BaseQuickAdapter<VideoInfoBean, EndlessVideoItemViewHolder>(R.layout.biz_endless_video_info_item_layout,
    data) {

    override fun convert(holder: EndlessVideoItemViewHolder, item: VideoInfoBean) {
        holder.createItem(item)
    }

    override fun onViewRecycled(holder: EndlessVideoItemViewHolder) {
        super.onViewRecycled(holder)
        // Playback is torn down before the holder can be rebound to another item.
        holder.destroyPlay()
    }

    /**
     * Returns null when no holder is currently laid out at that position, for example when it is
     * off screen.
     */
    fun getViewHolder(position: Int): EndlessVideoItemViewHolder? {
        return recyclerView.findViewHolderForLayoutPosition(position) as EndlessVideoItemViewHolder?
    }
}
