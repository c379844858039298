/*
 * Binds one training-plan row: the plan name, four course-count labels, a start-to-end date line
 * and a completed or incomplete badge. Each count label is filled through a ResUtils format
 * string. The badge's background, text color and text are switched together on the completed flag.
 * The adapter only reads the bean, and the list itself belongs to the BaseQuickAdapter base class.
 */
package com.galmetra.biz.course.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseArrangeBean
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils
import kotlinx.android.synthetic.main.biz_course_studyplans_item_layout.view.*

class CourseArrangeListAdapter(data: MutableList<CourseArrangeBean>) :
    BaseQuickAdapter<CourseArrangeBean, BaseViewHolder>(
        R.layout.biz_course_studyplans_item_layout, data
    ) {
    override fun convert(holder: BaseViewHolder, item: CourseArrangeBean) {
        with(holder.itemView) {
            // 培训计划名称
            tvStudyPlansTitle.text = item.planName
            // 已选必修课
            tvTaskStudyPlansSelectedCourses.text =
                item.totalMustCourses?.let {
                    // When totalMustCourses is null, let yields null and the label's text is set
                    // to null, so the row shows no text instead of a formatted count; the three
                    // labels below follow the same rule.
                    ResUtils.getString(
                        R.string.biz_course_selected_courses,
                        it
                    )
                }
            // 未完成必修课
            tvTaskStudyPlansUnFinishedCourses1.text =
                item.unfinishedMustCourses?.let {
                    // The same unfinished-courses string serves both the required and the elective
                    // unfinished labels; only the count passed in differs.
                    ResUtils.getString(
                        R.string.biz_course_unfinish_courses,
                        it
                    )
                }
            // 已选选修课
            tvTaskStudyPlansChoiceCourses.text =
                item.totalSelectiveCourses?.let {
                    ResUtils.getString(
                        R.string.biz_course_choice_courses,
                        it
                    )
                }
            // 未完成选修课
            tvTaskStudyPlansUnFinishedCourses2.text =
                item.unfinishedSelectiveCourses?.let {
                    ResUtils.getString(
                        R.string.biz_course_unfinish_courses,
                        it
                    )
                }

            // 计划时间轴
            val startDate = DateUtils.transferLongToDate("yyyy/MM/dd", item.startDate)
            val endDate = DateUtils.transferLongToDate("yyyy/MM/dd", item.endDate)
            // Both timestamps are formatted with the yyyy/MM/dd pattern and fill the two arguments
            // of the plan-date string, start first.
            tvStudyPlansDate.text =
                ResUtils.getString(R.string.biz_course_study_plans_date, startDate, endDate)

            // 是否完成
            item.completed?.let {
                // When completed is null neither branch runs, so the badge keeps whatever
                // background, color and text the view already had.
                if (it) {
                    tvTaskStudyPlansRestrict.run {
                        background = ResUtils.getDrawable(R.color.biz_course_completed_background)
                        setTextColor(ResUtils.getColor(R.color.gray_9))
                        text = ResUtils.getString(R.string.biz_course_state_complete)
                    }
                } else {
                    tvTaskStudyPlansRestrict.run {
                        background = ResUtils.getDrawable(R.color.biz_course_incompleted_background)
                        setTextColor(ResUtils.getColor(R.color.biz_course_index_indicator_end_color))
                        text = ResUtils.getString(R.string.biz_course_state_incomplete)
                    }
                }
            }
        }
    }
}
