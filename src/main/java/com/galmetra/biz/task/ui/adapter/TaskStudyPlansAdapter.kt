/*
 * Binds each study-plan row: convert writes the plan name, the counts of compulsory and elective
 * courses with how many of each remain unfinished, and a formatted date range, then styles a
 * status label. The status label is first set to the unfinished style and then overwritten only
 * when completed is true, so a recycled row never keeps an earlier row's completed look.
 */
package com.galmetra.biz.task.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.model.bean.StudyPlansBean
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils

class TaskStudyPlansAdapter(data: MutableList<StudyPlansBean>) :
    BaseQuickAdapter<StudyPlansBean, BaseViewHolder>(R.layout.biz_task_study_plans_item_layout, data) {
    override fun convert(holder: BaseViewHolder, item: StudyPlansBean) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tvStudyPlansTitle).text = item.planName
        // The must-course and selective-course rows share the same unfinished-courses format
        // string, each filled with its own count.
        itemView.findViewById<TextView>(R.id.tvTaskStudyPlansSelectedCourses).text =
            ResUtils.getString(R.string.biz_task_selected_courses, item.totalMustCourses)
        itemView.findViewById<TextView>(R.id.tvTaskStudyPlansUnFinishedCourses1).text =
            ResUtils.getString(R.string.biz_task_unfinish_courses, item.unfinishedMustCourses)
        itemView.findViewById<TextView>(R.id.tvTaskStudyPlansChoiceCourses).text =
            ResUtils.getString(R.string.biz_task_choice_courses, item.totalSelectiveCourses)
        itemView.findViewById<TextView>(R.id.tvTaskStudyPlansUnFinishedCourses2).text =
            ResUtils.getString(R.string.biz_task_unfinish_courses, item.unfinishedSelectiveCourses)
        // Both dates use the dotted pattern and are inserted together into one date-range format
        // string.
        val startDate = DateUtils.transferLongToDate("yyyy.MM.dd", item.startDate)
        val endDate = DateUtils.transferLongToDate("yyyy.MM.dd", item.endDate)
        itemView.findViewById<TextView>(R.id.tvStudyPlansDate).text =
            ResUtils.getString(R.string.biz_task_study_plans_date, startDate, endDate)
        // The unfinished style is applied unconditionally first, so a null completed flag shows as
        // unfinished.
        itemView.run {
            findViewById<TextView>(R.id.tvTaskStudyPlansRestrict).background =
                ResUtils.getDrawable(R.color.biz_task_incompleted_background)
            findViewById<TextView>(R.id.tvTaskStudyPlansRestrict)
                .setTextColor(ResUtils.getColor(R.color.biz_task_index_indicator_end_color))
            findViewById<TextView>(R.id.tvTaskStudyPlansRestrict).text =
                ResUtils.getString(R.string.biz_task_state_unfinished)
        }
        // completed is nullable: true switches to the completed background, gray text and complete
        // label, while false rewrites the same unfinished values already set above.
        item.completed?.let {
            if (it) {
                itemView.run {
                    findViewById<TextView>(R.id.tvTaskStudyPlansRestrict).background =
                        ResUtils.getDrawable(R.color.biz_task_completed_background)
                    findViewById<TextView>(R.id.tvTaskStudyPlansRestrict).setTextColor(ResUtils.getColor(R.color.gray_9))
                    findViewById<TextView>(R.id.tvTaskStudyPlansRestrict).text =
                        ResUtils.getString(R.string.biz_task_state_complete)
                }
            } else {
                itemView.run {
                    findViewById<TextView>(R.id.tvTaskStudyPlansRestrict).background =
                        ResUtils.getDrawable(R.color.biz_task_incompleted_background)
                    findViewById<TextView>(R.id.tvTaskStudyPlansRestrict)
                        .setTextColor(ResUtils.getColor(R.color.biz_task_index_indicator_end_color))
                    findViewById<TextView>(R.id.tvTaskStudyPlansRestrict).text =
                        ResUtils.getString(R.string.biz_task_state_unfinished)
                }
            }
        }
    }

    companion object {
        private const val ALL_LIMIT = "ALL_LIMIT"
        private const val START_LIMIT = "START_LIMIT"
        private const val END_LIMIT = "END_LIMIT"
        private const val NOT_LIMIT = "NOT_LIMIT"
    }
}
