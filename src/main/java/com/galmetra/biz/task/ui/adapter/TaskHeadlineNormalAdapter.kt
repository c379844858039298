/*
 * Binds plain headline rows: a priority badge, the title, a yyyy-MM-dd release date, comment and
 * view counts, and a divider between rows. The badge image is chosen from the item's priority. The
 * divider is hidden only on the last row, so the list does not end with a line.
 */
package com.galmetra.biz.task.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.lib.base.utils.DateUtils

class TaskHeadlineNormalAdapter(data: MutableList<HeadlineNewsBean>) : BaseQuickAdapter<HeadlineNewsBean, BaseViewHolder>(R.layout.biz_task_headline_list_normal_item_layout, data) {
    override fun convert(holder: BaseViewHolder, item: HeadlineNewsBean) {
        val view = holder.itemView

        // Priority 1 hides the badge, 2 shows the excellent icon and 3 the top icon. Any other
        // value falls through without touching the badge view.
        when (item.priority) {
            1 -> {
                view.findViewById<ImageView>(R.id.ivTaskHeadlineListNormalPriority).visibility = View.GONE
            }
            2 -> {
                view.findViewById<ImageView>(R.id.ivTaskHeadlineListNormalPriority).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.ivTaskHeadlineListNormalPriority).setImageResource(R.drawable.biz_task_ic_headline_list_excellent)
            }
            3 -> {
                view.findViewById<ImageView>(R.id.ivTaskHeadlineListNormalPriority).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.ivTaskHeadlineListNormalPriority).setImageResource(R.drawable.biz_task_ic_headline_list_top)
            }
        }

        view.findViewById<TextView>(R.id.tvTaskHeadlineListNormalTitle).text = item.title
        // releaseDate is formatted by DateUtils with a date-only pattern, so no time of day is
        // shown.
        view.findViewById<TextView>(R.id.tvTaskHeadlineListNormalDate).text = DateUtils.transferLongToDate("yyyy-MM-dd", item.releaseDate)
        view.findViewById<TextView>(R.id.tvTaskHeadlineListNormalComment).text = "${item.commentCount}"
        view.findViewById<TextView>(R.id.tvTaskHeadlineListNormalCount).text = "${item.viewCount}"
        // Visibility is set in both branches because holders are recycled. With 5 items, position
        // 4 hides the line and positions 0 to 3 show it.
        if (holder.adapterPosition == data.size - 1) {
            view.findViewById<View>(R.id.viewTaskHeadlineListNormalLine).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.viewTaskHeadlineListNormalLine).visibility = View.VISIBLE
        }
    }
}
