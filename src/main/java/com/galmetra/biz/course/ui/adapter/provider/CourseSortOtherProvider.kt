/*
 * Binds each tag of the categories outside the user's list. When bound in edit mode it stops any
 * shake on the name view. A tap moves the item into the user's list through the adapter's
 * moveOtherToMy and posts "update_course_sort_list", in either mode.
 */
package com.galmetra.biz.course.ui.adapter.provider

import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean
import com.galmetra.biz.course.ui.adapter.CourseIndexSortRcAdapter
import org.greenrobot.eventbus.EventBus

class CourseSortOtherProvider : BaseItemProvider<CourseSortBean>() {
    private val mAdapter by lazy {
        adapter as CourseIndexSortRcAdapter
    }
    override val itemViewType:Int = 4
    override val layoutId:Int = R.layout.biz_course_sort_other_tag_item
    override fun convert(helper: BaseViewHolder, item: CourseSortBean) {
        val itemView = helper.itemView
        // Other-list tags never shake, so a view that was shaking is stopped here.
        if (mAdapter!!.isEditMode) {
            mAdapter!!.endShakeAnimator(itemView!!.findViewById(R.id.tvCourseSortOtherTagName))
        }
        itemView.findViewById<TextView>(R.id.tvCourseSortOtherTagName).text = item.categoryName

        itemView.findViewById<TextView>(R.id.tvCourseSortOtherTagName)
            .setOnClickListener {
                // Unlike tags in the user's list, a tap here moves the item even outside edit
                // mode.
                mAdapter!!.moveOtherToMy(helper!!, item)
                EventBus.getDefault().post("update_course_sort_list")
            }
    }

}
