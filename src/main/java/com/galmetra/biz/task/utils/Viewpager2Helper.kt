/*
 * Connects a MagicIndicator tab strip to a ViewPager2. ViewPager2 has no built-in way to drive the
 * indicator, so a page-change callback passes each scroll, selection and scroll-state event
 * straight through with its arguments unchanged.
 */
package com.galmetra.biz.task.utils

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

object Viewpager2Helper {
    /**
     * Each call registers another callback, so binding the same pair twice delivers every page
     * event to the indicator twice.
     */
    fun bind(magicIndicator: MagicIndicator, viewPager2: ViewPager2) {
        // Forward ViewPager2 page events to the indicator
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }
        })
    }
}
