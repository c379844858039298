/*
 * Binds the header row above the user's own category list and switches the owning
 * CourseIndexSortRcAdapter between edit and normal mode. The button label and hint text are read
 * from the adapter's isEditMode each time this row is bound, so they change only when the adapter
 * rebinds it. Clicking in edit mode leaves edit mode and posts "update_course_sort_list" on the
 * default EventBus. Clicking in normal mode enters edit mode without posting anything.
 */
package com.galmetra.biz.course.ui.adapter.provider

import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean
import com.galmetra.biz.course.ui.adapter.CourseIndexSortRcAdapter
import com.galmetra.lib.base.utils.ResUtils
import org.greenrobot.eventbus.EventBus

class CourseSortMyHeadProvider : BaseItemProvider<CourseSortBean>() {
    /**
     * Resolved on first use rather than at construction, so it reads the adapter this provider is
     * attached to; the cast assumes that adapter is a CourseIndexSortRcAdapter.
     */
    private val mAdapter by lazy {
        adapter as CourseIndexSortRcAdapter
    }

    /**
     * Distinct from the types 2, 3 and 4 used by the sibling providers, so each row goes to
     * exactly one provider.
     */
    override val itemViewType: Int = 1
    override val layoutId: Int = R.layout.biz_course_sort_mine_head_item

    override fun convert(helper: BaseViewHolder, item: CourseSortBean) {
        val itemView = helper.itemView
        val mBtnEdit = itemView.findViewById<Button>(R.id.btnCourseSortMineHeadEdit)
        mBtnEdit.text =
            if (mAdapter.isEditMode)
                ResUtils.getString(R.string.biz_course_index_sort_button_complete)
            else
                ResUtils.getString(R.string.biz_course_index_sort_button_edit)

        val mTvDes = itemView.findViewById<TextView>(R.id.tvCourseSortMineHeadDes)
        mTvDes.text =
            if (mAdapter.isEditMode)
                ResUtils.getString(R.string.biz_course_index_sort_my_head_des_drag)
            else
                ResUtils.getString(R.string.biz_course_index_sort_my_head_des_enter)

        // The listener reads isEditMode when clicked, not when bound, so a stale label cannot
        // invert the toggle.
        itemView.findViewById<Button>(R.id.btnCourseSortMineHeadEdit).setOnClickListener {
            if (mAdapter.isEditMode) {
                mAdapter.cancelEditMode()
                // Only leaving edit mode posts the event, and subscribers must match this exact
                // string.
                EventBus.getDefault().post("update_course_sort_list")
            } else {
                mAdapter.startEditMode()
            }
        }
    }

}
