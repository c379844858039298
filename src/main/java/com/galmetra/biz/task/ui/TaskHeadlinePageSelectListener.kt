/*
 * Moves the headline pager to a popup-chosen index without animation, and skips the call when that
 * page is already shown.
 */
package com.galmetra.biz.task.ui

import androidx.viewpager2.widget.ViewPager2
import com.galmetra.biz.task.R

class TaskHeadlinePageSelectListener(private val activity: TaskHeadlineActivity):(Int) -> Unit {
    override fun invoke(index:Int){
        activity.findViewById<ViewPager2>(R.id.vpTaskHeadline).apply {
            if(currentItem != index){ activity.findViewById<ViewPager2>(com.galmetra.biz.task.R.id.vpTaskHeadline).setCurrentItem(index, false) }
        }
    }
}
