/*
 * Shows a popup, anchored to a given view, that lists the strings in data in a RecyclerView. It
 * slides in from the top and slides back up to close. showPopupWindow must be called with the
 * selected index and a listener. It stores the index in currentPosition, and the inner adapter
 * reads that to colour the selected row. Tapping a row closes the popup and reports the index,
 * except when the selected row itself is tapped.
 */
package com.galmetra.biz.course.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class CourseMapSortPopup(context: Context, val data: MutableList<String>) :
    BasePopupWindow(context) {

    /**
     * Created lazily on first use in init; it is an inner class so convert can read
     * currentPosition.
     */
    private val rcAdapter by lazy { SortListAdapter(data) }
    /**
     * Index of the highlighted row; stays 0 until showPopupWindow sets it.
     */
    private var currentPosition = 0

    init {
        setContentView(onCreateContentView())
        setPopupGravity(Gravity.BOTTOM)
        setAlignBackground(true)
        contentView.findViewById<RecyclerView>(R.id.rcMapSortPopup).apply {
            adapter = rcAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(RecycleViewDivider())
        }
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.biz_course_map_sort_popup)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toShow()

    }

    fun showPopupWindow(anchorView: View, index: Int, listener: (position: Int) -> Unit) {
        super.showPopupWindow(anchorView)
        // Set before the refresh so convert colours the row for the new index.
        currentPosition = index
        rcAdapter.notifyDataSetChanged()
        // Replaces any earlier click listener, so only the latest callback is invoked.
        rcAdapter.setOnItemClickListener { _, _, position ->
            dismiss()
            // The highlight follows currentPosition, which changes only when showPopupWindow is
            // called again with the new index.
            if (position != currentPosition) {
                rcAdapter.notifyDataSetChanged()
                listener(position)
            }
        }
    }

    inner class SortListAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.biz_course_map_sort_popup_item,
            data
        ) {

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.itemView.run {
                findViewById<TextView>(R.id.tvMapSortPopupTitle).text = item
                // With currentPosition 2, row 2 gets the indicator colour and every other row gets
                // gray_3. Both branches set a colour because recycled row views keep their old
                // one.
                if (holder.adapterPosition == currentPosition) {
                    findViewById<TextView>(R.id.tvMapSortPopupTitle).setTextColor(
                        ResUtils.getColor(
                            R.color.biz_course_index_indicator_end_color
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tvMapSortPopupTitle).setTextColor(
                        ResUtils.getColor(
                            R.color.gray_3
                        )
                    )
                }
            }
        }
    }
}
