/*
 * Binds a grid or list cell for one of a user's videos. The cover image is loaded from the video
 * URL itself with a default cover drawable, and the like count is shown as plain text.
 */
package com.galmetra.biz.endless.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils

class EndlessUserVideoItemAdapter(data: MutableList<VideoInfoBean>) : BaseQuickAdapter<VideoInfoBean, BaseViewHolder>(R.layout.biz_endless_user_video_item_layout, data) {

    override fun convert(holder: BaseViewHolder, item: VideoInfoBean) {
        with(holder.itemView) {
            ImageLoaderUtils.loadCover(
                context, findViewById<ImageView>(R.id.ivEndlessUserVideoItemCover), item.videoUrl,
                R.drawable.biz_endless_img_svideo_cover_default
            )
            // likeCount is converted explicitly, because an Int passed to setText would be read as
            // a string resource id.
            findViewById<TextView>(R.id.tvEndlessUserVideoItemAgreeCount).text = item.likeCount.toString()
        }
    }
}
