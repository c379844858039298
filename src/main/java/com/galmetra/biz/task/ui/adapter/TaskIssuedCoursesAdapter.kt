/*
 * Binds each issued-course row: BaseQuickAdapter calls convert per position, which fills the cover
 * image, title, a description, a terminal tip and a study-type tag, then sizes the cover card. The
 * description is built with SpanUtils from a valid-study-time line, a clamped date range and, only
 * when no study-time line is shown, progress and criteria lines. The private helpers turn step
 * codes and rates into display text.
 */
package com.galmetra.biz.task.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils
import kotlin.math.max
import kotlin.math.min

class TaskIssuedCoursesAdapter(data: MutableList<IssuedCoursesBean>?)
    : BaseQuickAdapter<IssuedCoursesBean, BaseViewHolder>(R.layout.biz_task_task_item_image_text_layout, data) {
    override fun convert(holder: BaseViewHolder, item: IssuedCoursesBean) {
        val itemView = holder.itemView
        ImageLoaderUtils.loadImage(itemView.context, itemView.findViewById<ImageView>(R.id.ivTaskItemType2Pic),
            item.coverImgUrl,R.drawable.biz_task_img_course_default,6)
        itemView.findViewById<TextView>(R.id.tvTaskItemType2Name).text = item.courseTitle
        // validTime picks the first line: -1 gives the fixed pending label, a value of 0 or more
        // such as 12 gives the label followed by 12, and -2, null or any other negative gives
        // nothing.
        val validStudyTimeText = when (item.validTime) {
            -1 -> {
                "有效学时：待校验\n"
            }
            -2 -> {
                ""
            }
            else -> {
                if ((item.validTime ?: -2) >= 0) {
                    "有效学时：${item.validTime}\n"
                } else {
                    ""
                }
            }
        }
        // Shows the overlap of the plan and course ranges: plan start 1000 with course start 2000
        // shows 2000; a null course date becomes Long.MIN_VALUE or Long.MAX_VALUE so the plan time
        // wins.
        var tvDesc =
            SpanUtils().append(validStudyTimeText).append(
                DateUtils.transferLongToDate(
                    "yyyy/MM/dd", max(item.planStartTime,
                        item.courseStartDate ?: Long.MIN_VALUE)
                )
            ).append(" - ")
            .append(
                DateUtils.transferLongToDate(
                    "yyyy/MM/dd", min(item.planEndTime,
                        item.courseEndDate ?: Long.MAX_VALUE)
                )
            )
            // Progress and criteria lines appear only when no study-time line was chosen, so a row
            // never shows both.
            if(validStudyTimeText.isEmpty()){
                // The step reads as complete once getScoreTime is non-empty, otherwise as the step
                // label; setForegroundColor then colours only the percentage, the text SpanUtils
                // appended last.
                tvDesc.append("\n").append(ResUtils.getString(R.string.biz_task_course_current_progress,
                    if (!ObjectUtils.isEmpty(item.getScoreTime)) ResUtils.getString(R.string.biz_task_state_complete) else getCourseStepDesc(item.currentStep))).append(
                    getCourseStudyDesc(item.currentStep, item.currentStepRate)).setForegroundColor(Color.parseColor("#FF504A")).append("\n")
                    .append(ResUtils.getString(R.string.biz_task_course_criteria, getCourseStepDesc(item.stepToGetScore)))

            }
        val longestLine = tvDesc.create()
        itemView.findViewById<TextView>(R.id.tvTaskItemType2Desc).text = longestLine
        val terminal = item.terminal
        // With a null or empty terminal the tip keeps whatever visibility this recycled view last
        // had.
        if (null != terminal && terminal.isNotEmpty()) {
            if (terminal.contains("ANDROID")) {
                itemView.findViewById<TextView>(R.id.tvTaskCourseTip).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tvTaskCourseTip).visibility = View.VISIBLE
            }
        }
            itemView.findViewById<TextView>(R.id.tvTaskItemType2Type).setCourseStudyTypeTagView(item.studyType)
        // The card gets 45 percent of its constrained width; the params must be reassigned for the
        // layout to apply them.
        val layoutParams = itemView.findViewById<CardView>(R.id.cvRelative).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.matchConstraintPercentWidth = 0.45f
        itemView.findViewById<CardView>(R.id.cvRelative).layoutParams = layoutParams
    }

    /**
     * Null or unknown codes give an empty string.
     */
    private fun getCourseStepDesc(courseStep: String?): String {
        var courseStepDesc = ""
        when (courseStep) {
            "COURSE_PRETEST" -> {
                courseStepDesc = ResUtils.getString(R.string.biz_task_course_pretest)
            }
            "COURSE_COURSE_STUDY" -> {
                courseStepDesc = ResUtils.getString(R.string.biz_task_course_studying)
            }
            "COURSE_EVALUATE" -> {
                courseStepDesc = ResUtils.getString(R.string.biz_task_course_evaluation)
            }
            "COURSE_EXAM" -> {
                courseStepDesc = ResUtils.getString(R.string.biz_task_course_posttest)
            }
            else -> {
            }
        }
        return courseStepDesc
    }

    /**
     * Only the studying step gets a suffix, with a leading space: rate 45.7 becomes 45 via toFloat
     * and toInt, 30 stays 30, and a null rate gives 0.
     */
    private fun getCourseStudyDesc(courseStep: String?, currentStepRate: String?): String {
        var courseStudyDesc = ""
        when (courseStep) {
            "COURSE_COURSE_STUDY" -> {
                courseStudyDesc = if (currentStepRate?.contains(".") == true) {
                    " ${currentStepRate.toFloat().toInt()}%"
                } else {
                    " ${currentStepRate?.toInt() ?: 0}%"
                }
            }
            else -> {
            }
        }
        return courseStudyDesc
    }

    /**
     * Sets the label and background of the tag view; null or unknown types get the selected label
     * with the same background as SELECTIVE.
     */
    private fun TextView.setCourseStudyTypeTagView(courseStudyType: String?) {
        when (courseStudyType) {
            "MUST" -> {
                // 必修
                setText(R.string.biz_task_compulsory)
                setBackgroundResource(R.drawable.biz_task_bg_red_tag)
            }
            "SELF" -> {
                // 自选
                setText(R.string.biz_task_optional)
                setBackgroundResource(R.drawable.biz_task_bg_blue_tag)
            }
            "SELECTIVE" -> {
                setText(R.string.biz_task_elective)
                setBackgroundResource(R.drawable.biz_task_bg_green_tag)
            }
            else -> {
                setText(R.string.biz_task_selected)
                setBackgroundResource(R.drawable.biz_task_bg_green_tag)
            }
        }
    }
}
