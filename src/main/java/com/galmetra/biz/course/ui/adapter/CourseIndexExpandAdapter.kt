/*
 * Binds category chips and highlights the one whose adapter position equals the stored selected
 * position, using the selected shape and white text; every other chip gets the normal shape and
 * gray text.
 */
package com.galmetra.biz.course.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseIndicatorBean
import com.galmetra.lib.base.utils.ResUtils
import kotlinx.android.synthetic.main.biz_course_index_expand_classify_item.view.*

class CourseIndexExpandAdapter(data: MutableList<CourseIndicatorBean>) :
    BaseQuickAdapter<CourseIndicatorBean, BaseViewHolder>(
        R.layout.biz_course_index_expand_classify_item, data
    ) {
    private var selectedPosition = 0

    // Only stores the position and triggers no refresh, so the caller must notify the affected
    // rows for the highlight to move; the default of 0 matches the field's start value and marks
    // the first chip.
    fun selectPosition(position: Int = 0) {
        this.selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: CourseIndicatorBean) {
        with(holder.itemView) {
            tvCourseIndexExpendItem.text = item.categoryName

            if (selectedPosition == holder.adapterPosition) {
                tvCourseIndexExpendItem.background = ResUtils.getDrawable(R.drawable.biz_course_index_expand_selected_shape)
                tvCourseIndexExpendItem.setTextColor(ResUtils.getColor(R.color.white))
            } else {
                tvCourseIndexExpendItem.background = ResUtils.getDrawable(R.drawable.biz_course_index_expand_normal_shape)
                tvCourseIndexExpendItem.setTextColor(ResUtils.getColor(R.color.gray_6))
            }
        }
    }
}
