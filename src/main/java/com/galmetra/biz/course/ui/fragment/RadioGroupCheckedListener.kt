/*
 * Turns a selection in the fragment's filter radio group into a status value and reloads the list.
 * Each handled button sets CourseArrangeListFragment.status and then calls filterCall(false),
 * which keeps that status and requests page 1.
 */
package com.galmetra.biz.course.ui.fragment

import android.widget.RadioButton
import android.widget.RadioGroup

import com.galmetra.biz.course.R

internal class RadioGroupCheckedListener(private val fragment: CourseArrangeListFragment) : RadioGroup.OnCheckedChangeListener {

    /**
     * Button ids are looked up from the fragment's view on each change. Any other id, such as the
     * hidden fourth button's, matches no branch and sends no request.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            fragment.requireView().findViewById<RadioButton>(R.id.rbMyFirst).id -> {//全部
                fragment.status = ""
                fragment.filterCall(false)
            }
            fragment.requireView().findViewById<RadioButton>(R.id.rbMySecond).id -> {//已完成
                fragment.status = CourseArrangeListFragment.COMPLETE
                fragment.filterCall(false)
            }
            fragment.requireView().findViewById<RadioButton>(R.id.rbMyThird).id -> {//未完成
                fragment.status = CourseArrangeListFragment.INCOMPLETE
                fragment.filterCall(false)
            }
        }
    }
}
