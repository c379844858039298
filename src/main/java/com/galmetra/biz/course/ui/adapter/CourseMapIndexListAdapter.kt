/*
 * Binds one learning-map project per row. Its completion value is rounded to a whole percent,
 * which drives the circular progress bar and the percent label. That percent also decides whether
 * the row shows a finished layout or an in-progress one. The other text rows are filled from
 * string-resource templates using the bean's fields, and each has a fallback for a null field.
 * Every branch writes to the same views, so a recycled row never keeps text from the item it
 * showed before.
 */
package com.galmetra.biz.course.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean
import com.galmetra.biz.course.utils.BizCourseCircleProgressBar
import com.galmetra.lib.base.utils.ResUtils

import java.text.DecimalFormat

class CourseMapIndexListAdapter(data: MutableList<CourseMapIndexBean>) :
    BaseQuickAdapter<CourseMapIndexBean, BaseViewHolder>(R.layout.biz_course_map_index_list_item, data) {
    override fun convert(holder: BaseViewHolder, item: CourseMapIndexBean) {
        val itemView = holder.itemView
        val complete = item.complete
        val parseDouble = (complete ?: "0").toDouble()
        // Pattern "0" keeps no decimals, and DecimalFormat rounds half-even by default, so "66.7"
        // becomes 67 and "66.5" becomes 66. The formatted string is then parsed back to Int.
        val completeProgress = DecimalFormat("0").format(parseDouble).toInt()
        itemView.findViewById<BizCourseCircleProgressBar>(R.id.map_index_list_item_progress_bar)
            .apply {
                setProgress(completeProgress)
            }

        itemView.findViewById<TextView>(R.id.map_index_list_item_progress_value).apply {
            text = "$completeProgress%"
        }

        itemView.findViewById<TextView>(R.id.map_index_list_item_title).apply {
            text = item.projectName
        }

        itemView.findViewById<TextView>(R.id.map_index_list_item_stage).apply {
            text = ResUtils.getString(R.string.biz_course_map_learn_stage, item.totalStage)
        }

        // The elvis branch runs only when the field is null, because apply returns the non-null
        // TextView. A null period or score shows "0.0".
        item.totalCoursePeriod?.let {
            itemView.findViewById<TextView>(R.id.map_index_list_item_time).apply {
                text = ResUtils.getString(R.string.biz_course_map_learn_period, it)
            }
        } ?: itemView.findViewById<TextView>(R.id.map_index_list_item_time).apply {
            text = ResUtils.getString(R.string.biz_course_map_learn_period, "0.0")
        }

        item.totalCourseScore?.let {
            itemView.findViewById<TextView>(R.id.map_index_list_item_score).apply {
                text = ResUtils.getString(R.string.biz_course_map_learn_score, it)
            }
        } ?: itemView.findViewById<TextView>(R.id.map_index_list_item_score).apply {
            text = ResUtils.getString(R.string.biz_course_map_learn_score, "0.0")
        }

        // A missing certificate name fills the certificate template with the placeholder string
        // resource, so the view is never left empty.
        if (null != item.certName) {
            itemView.findViewById<TextView>(R.id.map_index_list_item_cert_name).apply {
                text = ResUtils.getString(R.string.biz_course_map_learn_cert, item.certName)
            }
        } else {
            itemView.findViewById<TextView>(R.id.map_index_list_item_cert_name).apply {
                text = ResUtils.getString(
                    R.string.biz_course_map_learn_cert,
                    ResUtils.getString(R.string.biz_course_els_teacher_null)
                )
            }
        }

        // At 100 or more the project counts as finished, so the stage name and deadline show "--"
        // and the current-stage fields are not read.
        if (completeProgress >= 100) {
            itemView.findViewById<TextView>(R.id.map_index_list_item_stage_name).apply {
                text = ResUtils.getString(R.string.biz_course_map_stage, "--")
            }
            itemView.findViewById<TextView>(R.id.map_index_list_item_stage_deadline).apply {
                text = ResUtils.getString(R.string.biz_course_map_stage_deadline_completed, "--")
            }
        } else {
            itemView.findViewById<TextView>(R.id.map_index_list_item_stage_name).apply {
                text = ResUtils.getString(R.string.biz_course_map_stage, item.currentStageName)
            }

            // A forced deadline uses the force template plus a red span; otherwise the plain
            // deadline template is used with no coloring.
            if (item.currentIsForceTime) {
                itemView.findViewById<TextView>(R.id.map_index_list_item_stage_deadline).apply {
                    val string = ResUtils.getString(
                        R.string.biz_course_map_stage_deadline_force,
                        item.currentStageDeadline
                    )
                    val span = SpannableString(string)
                    // Colors the three characters before the last one: for a 20-character string
                    // the span covers indices 16 to 18, since end 19 is exclusive. The formatted
                    // string must be at least 4 characters long, or the negative start makes
                    // setSpan throw.
                    span.setSpan(
                        ForegroundColorSpan(ResUtils.getColor(R.color.biz_course_red_color)),
                        span.length - 4,
                        span.length - 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    text = span
                }
            } else {
                itemView.findViewById<TextView>(R.id.map_index_list_item_stage_deadline).apply {
                    text = ResUtils.getString(
                        R.string.biz_course_map_stage_deadline,
                        item.currentStageDeadline
                    )
                }
            }
        }
    }
}
