/*
 * Binds one course row: the title, a description built from period and score, a cover image loaded
 * through ImageLoaderUtils, a status tag and a PC-only tip. The tag and the tip are each set to
 * VISIBLE or GONE on every bind, so a recycled row does not keep the previous course's visibility.
 */
package com.galmetra.biz.course.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils
import kotlinx.android.synthetic.main.biz_course_index_fragment_list_item.view.*

class CourseIndexListAdapter(data: ArrayList<CourseListBean.CourseListDetail>) :
    BaseQuickAdapter<CourseListBean.CourseListDetail, BaseViewHolder>(
        R.layout.biz_course_index_fragment_list_item, data
    ) {
    override fun convert(holder: BaseViewHolder, item: CourseListBean.CourseListDetail) {
        with(holder.itemView) {
            tvCourseIndexListItemName.text = item.courseTitle
            // Period and score are converted with toString before formatting, so the string
            // resource receives both as text.
            tvCourseIndexListItemDesc.text =
                ResUtils.getString(
                    R.string.biz_course_index_list_des,
                    item.coursePeriod.toString(),
                    item.score.toString(),
                )

            ImageLoaderUtils.loadImage(
                context,
                ivCourseIndexListItemPic,
                item.coverImgUrl,
                R.drawable.biz_course_list_img_default,
                6
            )

            // The status tag shows only for the three listed status values; any other value,
            // including null, hides it.
            if (item.courseStatus == "FINISHED" ||
                item.courseStatus == "SELECTED" ||
                item.courseStatus == "IN_PROGESS"
            ) {
                tvCourseIndexListItemType.visibility = View.VISIBLE
            }else{
                tvCourseIndexListItemType.visibility = View.GONE
            }

            // 支持安卓端的课程不显示仅PC端提示
            if (!item.terminal.isNullOrEmpty() && item.terminal.contains("ANDROID")){
                // The PC-only tip is hidden only when terminal is non-empty and contains ANDROID;
                // a null or empty terminal shows it.
                tvCourseIndexListItemPCTips.visibility = View.GONE
            }else{
                tvCourseIndexListItemPCTips.visibility = View.VISIBLE

            }
        }
    }
}
