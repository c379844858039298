/*
 * Binds ranked news rows. Each row shows its 1-based position as a rank, the item's title, channel
 * name and view count, and a divider that is hidden on the final row. Ranks come from the holder
 * position, not from the item, so they follow list order.
 */
package com.galmetra.biz.task.ui.adapter

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.lib.base.utils.ResUtils

class TaskHeadlineNewsAdapter(data: MutableList<HeadlineNewsBean>) : BaseQuickAdapter<HeadlineNewsBean, BaseViewHolder>(R.layout.biz_task_headline_list_news_item_layout, data) {
    override fun convert(holder: BaseViewHolder, item: HeadlineNewsBean) {
        val view = holder.itemView
        val position = holder.adapterPosition

        view.findViewById<TextView>(R.id.tvTaskHeadlineListNewsRank).text = "${position + 1}"
        // Positions 0 to 2 (ranks 1 to 3) get the highlight color and 16dp text, while position 3
        // (rank 4) onward uses the normal color and 14dp. Both branches set both properties, so a
        // recycled row never keeps the other style. The size is passed with the pixel unit.
        if (position < 3) {
            view.findViewById<TextView>(R.id.tvTaskHeadlineListNewsRank).setTextColor(ResUtils.getColor(R.color.biz_task_headline_news_item_top_color))
            view.findViewById<TextView>(R.id.tvTaskHeadlineListNewsRank).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimension(R.dimen.mc_dp_16))
        } else {
            view.findViewById<TextView>(R.id.tvTaskHeadlineListNewsRank).setTextColor(ResUtils.getColor(R.color.biz_task_headline_new_item_normal_color))
            view.findViewById<TextView>(R.id.tvTaskHeadlineListNewsRank).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimension(R.dimen.mc_dp_14))
        }
        view.findViewById<TextView>(R.id.tvTaskHeadlineListNewsTitle).text = item.title
        view.findViewById<TextView>(R.id.tvTaskHeadlineListNewsName).text = item.channelName
        view.findViewById<TextView>(R.id.tvTaskHeadlineListNewsCount).text = "${item.viewCount}"
        // With 10 items, only position 9 hides the divider line.
        if (position == data.size - 1) {
            view.findViewById<View>(R.id.viewTaskHeadlineListNewsLine).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.viewTaskHeadlineListNewsLine).visibility = View.VISIBLE
        }
    }
}
