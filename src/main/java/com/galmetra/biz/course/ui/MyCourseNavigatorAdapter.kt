/*
 * Supplies the tab titles and the underline for the indicator on MyCourseActivity. There is one
 * title per page, from PAGE_COUNT. Clicking a title sets the activity's pager page, and the
 * pager's callback then moves the indicator.
 */
package com.galmetra.biz.course.ui

import android.content.Context
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.galmetra.biz.course.R
import com.galmetra.lib.base.utils.ResUtils
import kotlinx.android.synthetic.main.biz_course_my_course_activity.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class MyCourseNavigatorAdapter(private val activity: MyCourseActivity): CommonNavigatorAdapter() {
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = ColorTransitionPagerTitleView(context)

        // Each title takes a third of the screen, for example 360px on a 1080px screen, so the
        // three titles fill the row.
        simplePagerTitleView.width = ScreenUtils.getScreenWidth() / 3

        simplePagerTitleView.normalColor = ResUtils.getColor(R.color.gray_6)
        simplePagerTitleView.selectedColor = ResUtils.getColor(R.color.gray_3)

        // Indexes follow the activity's page constants. Any other index gets an empty title.
        simplePagerTitleView.text = when(index){
            0-> "安排课程"
            1-> "学习地图"
            2-> "自选课程"
            else -> ""
        }

        simplePagerTitleView.setOnClickListener {
            // Reads the pager through the activity's synthetic view property, so the activity's
            // layout must already be set.
            activity.viewPagerWithFragment.currentItem = index
        }

        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the fixed 20dp lineWidth, whatever the title's width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = SizeUtils.dp2px(20f).toFloat()
        indicator.setColors(ResUtils.getColor(R.color.red_remind))
        return indicator
    }

    /**
     * Tied to the activity's page count so tabs and pages always match.
     */
    override fun getCount() = MyCourseActivity.PAGE_COUNT
}
