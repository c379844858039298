/*
 * Supplies the category title row for the course home screen's MagicIndicator: one title per entry
 * of the activity's primarySortData plus a trailing blank title, and a short rounded line under
 * the selected title. Counts and titles are read from the activity's list whenever CommonNavigator
 * asks, so the activity must notify this adapter after refilling that list. Tapping a title moves
 * the activity's ViewPager2 to that index.
 */
package com.galmetra.biz.course.ui

import android.content.Context
import android.util.TypedValue

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.galmetra.biz.course.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class CourseIndexNavigatorAdapter(private val activity: CourseIndexActivity) : CommonNavigatorAdapter() {

    /**
     * Resolved once, on first use, from the activity's resources.
     */
    private val viewTextColor by lazy {
        ContextCompat.getColor(activity, R.color.biz_course_textBlackColor)
    }
    private val viewTextSize by lazy {
        // Passed to setTextSize with pixel units.
        11f.formPx(activity)
    }
    private val viewLineWidth by lazy {
        10f.translateFormDIP(activity)
    }
    private val viewLineHeight by lazy {
        2f.translateFormDIP(activity)
    }
    private val viewLineYOffset by lazy {
        0f.translateFormDIP(activity)
    }
    private val viewLineStartColor by lazy {
        ContextCompat.getColor(activity, R.color.biz_course_textBlueColor)
    }
    /**
     * Same colour as the start colour, so the line is one solid colour.
     */
    private val viewLineEndColor by lazy {
        ContextCompat.getColor(activity, R.color.biz_course_textBlueColor)
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return createSimplePagerTitle(context, index)
    }

    override fun getCount(): Int {
        // One more than the categories, for the blank title; e.g. 4 categories give 5 titles,
        // indices 0 to 4.
        return activity.primarySortData.size + 1
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return createLinePagerIndicator(context)
    }

    private fun createSimplePagerTitle(context: Context, index: Int): SimplePagerTitleView {
        return SimplePagerTitleView(context).apply {
            maxEms = 5
            normalColor = viewTextColor
            // Normal and selected colours match, so only the line marks the selected title.
            selectedColor = viewTextColor
            setTextSize(TypedValue.COMPLEX_UNIT_PX, viewTextSize)
            setOnClickListener {
                // Switches without animation; tapping the blank title at index size also requests
                // that index.
                activity.findViewById<ViewPager2>(R.id.vpCourseIndex).setCurrentItem(index, false)
            }
            // The extra last title is a blank placeholder
            text = if (index == activity.primarySortData.size) "　　" else activity.primarySortData[index].categoryName
        }
    }

    private fun createLinePagerIndicator(context: Context): LinePagerIndicator {
        return LinePagerIndicator(context).apply {
            lineWidth = viewLineWidth
            lineHeight = viewLineHeight
            yOffset = viewLineYOffset
            setColors(viewLineStartColor, viewLineEndColor)
            // A radius far above the line height rounds the ends fully, and MODE_EXACTLY keeps the
            // line at lineWidth whatever the title width.
            roundRadius = 100f
            mode = LinePagerIndicator.MODE_EXACTLY
        }
    }

}
