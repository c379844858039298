/*
 * Builds the tab strip for a headline channel pager, with one title view per tab and a shared
 * underline indicator. The strip has one more tab than there are channels. The first tab is an
 * icon, the middle tabs show channel names and the last shows a blank spacer. Each tab's click
 * passes its index to the caller's onClick. The text size swaps between 14 and 18 as the pager
 * moves onto or off a text tab.
 */
package com.galmetra.biz.task.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.model.bean.HeadlineChannel
import com.galmetra.lib.base.utils.ResUtils

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TaskHeadlineNavigatorAdapter(
        val data: List<HeadlineChannel>,
        private val onClick: (Int) -> Unit
) : CommonNavigatorAdapter() {
    /**
     * The extra slot makes room for the leading icon tab, so 3 channels give a strip of 4 tabs,
     * indexes 0 to 3.
     */
    override fun getCount(): Int {
        return data.size + 1
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = CommonPagerTitleView(context)
        titleView.setContentView(R.layout.biz_task_headline_indicator_title_layout)
        // The first tab shows an icon instead of a title
        if (index == 0) {
            titleView.findViewById<ImageView>(R.id.ivTaskHeadlineIndicator).visibility = View.VISIBLE
            titleView.findViewById<TextView>(R.id.tvTaskHeadlineIndicator).visibility = View.GONE
        } else {
            titleView.findViewById<ImageView>(R.id.ivTaskHeadlineIndicator).visibility = View.GONE
            titleView.findViewById<TextView>(R.id.tvTaskHeadlineIndicator).visibility = View.VISIBLE
            // The final index, equal to data.size, has no channel to read, so it gets a label of
            // full-width spaces as a spacer. Indexes 1 to data.size - 1 read data[index].
            if (index == data.size) {
                titleView.findViewById<TextView>(R.id.tvTaskHeadlineIndicator).text = "　　"
            } else {
                titleView.findViewById<TextView>(R.id.tvTaskHeadlineIndicator).text = data[index].channelName
            }
            // Only text tabs get this listener, so the icon tab never changes size. Setting
            // textSize with a plain float uses sp units, and the size jumps straight between 14
            // and 18 without following the scroll percentage.
            titleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {

                }

                override fun onDeselected(index: Int, totalCount: Int) {

                }

                override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    titleView.findViewById<TextView>(R.id.tvTaskHeadlineIndicator).textSize = 14f
                }

                override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    titleView.findViewById<TextView>(R.id.tvTaskHeadlineIndicator).textSize = 18f
                }
            }
        }


        // Clicks report the strip index, not a channel position, so the icon tab reports 0.
        titleView.setOnClickListener {
            onClick(index)
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.lineWidth = ResUtils.getDimension(R.dimen.mc_dp_24)
        indicator.lineHeight = ResUtils.getDimension(R.dimen.mc_dp_3)
        indicator.yOffset = ResUtils.getDimension(R.dimen.mc_dp_6)
        indicator.setColors(ResUtils.getColor(R.color.biz_task_headline_indicator_start_color),
                ResUtils.getColor(R.color.biz_task_headline_indicator_end_color))
        indicator.roundRadius = 100f
        // MODE_EXACTLY draws the line at the fixed 24dp lineWidth. A radius of 100 is larger than
        // half the 3dp height, so the ends come out fully rounded.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        return indicator
    }
}
