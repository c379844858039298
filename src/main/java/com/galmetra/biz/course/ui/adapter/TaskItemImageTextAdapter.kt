/*
 * Binds one course per row of a task list. Each row shows a name, a two-line styled description, a
 * cover image, a platform tip and a study-type tag. The description is built from the current
 * step, the progress rate and the finish condition. One helper turns step codes into text for both
 * the current step and the finish criterion, while a second adds a percent only during the study
 * step. The tag helper resets the tag's visibility, text color and margins on every bind before
 * styling it by type.
 */
package com.galmetra.biz.course.ui.adapter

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
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseInfo
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils

class TaskItemImageTextAdapter(data: MutableList<CourseInfo>) :
    BaseQuickAdapter<CourseInfo, BaseViewHolder>(R.layout.biz_course_task_item_image_text_layout, data) {

    override fun convert(holder: BaseViewHolder, item: CourseInfo) {
        holder.itemView.findViewById<TextView>(R.id.tvTaskItemType2Name).apply {
            text = item.courseName
        }
        holder.itemView.findViewById<TextView>(R.id.tvTaskItemType2Desc).apply {
            // When a score time is present, the first line reports the completed state instead of
            // the step description. The percent suffix is still appended if the current step is
            // the study step.
            text = SpanUtils().apply {
                append(ResUtils.getString(R.string.biz_course_course_current_progress, if (ObjectUtils.isNotEmpty(item.getScoreTime)) ResUtils.getString(
                    R.string.biz_course_state_complete)
                else getCourseStepDesc(item.currentStep)))
                // SpanUtils applies setForegroundColor to the segment appended just before it, so
                // only the percent text is red.
                append(getCourseStudyDesc(item.currentStep, item.currentStepRate))
                    .setForegroundColor(Color.parseColor("#FF504A"))
                append("\n")
                append(ResUtils.getString(R.string.biz_course_course_criteria, getCourseStepDesc(item.finishCondition)))
            }.create()
        }

        val imageContext = holder.itemView.context
        val ivPic = holder.itemView.findViewById<ImageView>(R.id.ivTaskItemType2Pic)
        ImageLoaderUtils.loadImage(imageContext, ivPic, item.couserImage, R.drawable.biz_course_list_img_default, 6)
        // A null or empty terminal leaves the tip's visibility as the layout or the previous
        // binding set it. The check is a substring match, so "PC,ANDROID" hides the tip just as
        // "ANDROID" does.
        item.terminal?.let {
            if(it.isNotEmpty()) {
                if(it.contains("ANDROID")) {
                    holder.itemView.findViewById<TextView>(R.id.tvTaskCourseTip).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvTaskCourseTip).visibility = View.VISIBLE
                }
            }
        }
        setCourseStudyTypeTagView(holder.itemView.findViewById<TextView>(R.id.tvTaskItemType2Type), item.courseStudyType)
        // The card's layout params must be ConstraintLayout.LayoutParams. Reassigning them
        // requests a new layout, with the card sized at 45% of the parent's width when its width
        // is match-constraint.
        holder.itemView.findViewById<CardView>(R.id.cvRelative).layoutParams = (holder.itemView.findViewById<CardView>(
            R.id.cvRelative
        ).layoutParams as ConstraintLayout.LayoutParams).apply {
            matchConstraintPercentWidth = 0.45f
        }
    }

    private fun getCourseStepDesc(courseStep: String?): String {
        // Unknown codes, null included, give an empty string, so the progress or criteria template
        // is filled with nothing.
        return when (courseStep) {
            "COURSE_PRETEST" -> {
                ResUtils.getString(R.string.biz_course_course_pretest)
            }
            "COURSE_COURSE_STUDY" -> {
                ResUtils.getString(R.string.biz_course_course_studying)
            }
            "COURSE_EVALUATE" -> {
                ResUtils.getString(R.string.biz_course_course_evaluation)
            }
            "COURSE_EXAM" -> {
                ResUtils.getString(R.string.biz_course_course_posttest)
            }
            else -> {
                ""
            }
        }
    }

    // 课程学习进度(仅限学习课程当前状态展示)
    private fun getCourseStudyDesc(courseStep: String?, currentStepRate: String?): String {
        // A rate with a decimal point is truncated, not rounded: "45.8" gives " 45%", "60" gives "
        // 60%", and null gives " 0%". Any other step gives no suffix at all. A non-numeric rate
        // throws NumberFormatException.
        return if (courseStep == "COURSE_COURSE_STUDY") {
            currentStepRate?.let {
                if (it.contains(".")) {
                    " ${it.toFloat().toInt()}%"
                } else {
                    " ${it.toInt()}%"
                }
            } ?: " 0%"
        } else {
            ""
        }
    }

    private fun setCourseStudyTypeTagView(tagView: TextView, type: String?) {
        tagView.visibility = View.VISIBLE
        tagView.setTextColor(ResUtils.getColor(R.color.white))

        tagView.layoutParams = (tagView.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(0, 0, 0, 0)
        }

        // Any type other than the three listed, null included, gets the selected label with the
        // same green background as SELECTIVE.
        when (type) {
            "MUST" -> {
                tagView.setText(R.string.biz_course_compulsory)
                tagView.setBackgroundResource(R.drawable.biz_course_bg_red_tag)
            }
            "SELF" -> {
                tagView.setText(R.string.biz_course_optional)
                tagView.setBackgroundResource(R.drawable.biz_course_list_blue_tag)
            }
            "SELECTIVE" -> {
                tagView.setText(R.string.biz_course_elective)
                tagView.setBackgroundResource(R.drawable.biz_course_list_green_tag)
            }
            else -> {
                tagView.setText(R.string.biz_course_selected)
                tagView.setBackgroundResource(R.drawable.biz_course_list_green_tag)
            }
        }
    }
}
