/*
 * Binds collected-course rows for a BaseQuickAdapter list and keeps a selection flag per item for
 * a multi-select edit mode. convert draws each row from its ElsCourseBean, shows the check box
 * only when mIsEditMode is on, and picks its icon from the bean's isSelected flag. The selection
 * helpers only change those flags on the beans in data, so rows show the change when they are next
 * bound.
 */
package com.galmetra.biz.mine.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils
import kotlinx.android.synthetic.main.biz_mine_collection_course_item_layout.view.*

class MineCollectedCourseListAdapter(data: MutableList<ElsCourseBean>?)
    : BaseQuickAdapter<ElsCourseBean, BaseViewHolder>(R.layout.biz_mine_collection_course_item_layout, data) {


    // Read in convert, so a change is visible only on rows bound after it.
    var mIsEditMode = false

    override fun convert(helper: BaseViewHolder, item: ElsCourseBean) {
        val itemView = helper.itemView

        // init title
        itemView.tvCollectionCourseItemName.text = item.courseTitle

        // init course period
        itemView.tvCollectionCourseItemPeriod.text = ResUtils.getString(
            R.string.biz_mine_app_study_period,
            item.coursePeriod.toString()
        )

        // init course score
        itemView.tvCollectionCourseItemScore.text = ResUtils.getString(
            R.string.biz_mine_app_study_score,
            item.score.toString()
        )

        // init course cover
        ImageLoaderUtils.loadImage(
            itemView.context, itemView.ivCollectionCourseItemCover,
            item.coverImgUrl, R.drawable.biz_mine_img_course_default, 6
        )

        // init delete check btn display
        itemView.ivColilectionItemCheckBox.visibility = if (mIsEditMode) View.VISIBLE else View.GONE

        //对是否支持Android设备进行判断并显示
        val terminal = item.terminal
        // A terminal value such as "IOS,ANDROID" hides the not-supported tip, and one without
        // ANDROID shows it. The match is case-sensitive. A null or empty value leaves the tip's
        // visibility as the view already had it.
        if (!terminal.isNullOrEmpty()) {
            if (terminal.contains("ANDROID")) {
                itemView.tvCourseTip.visibility = View.GONE
            } else {
                itemView.tvCourseTip.visibility = View.VISIBLE
            }
        }

        // init check btn display
        val isSelected = item.isSelected
        setSelected(isSelected, itemView.ivColilectionItemCheckBox)
    }

    // Leaving edit mode clears every selection, so re-entering it starts with nothing checked.
    fun setEditMode(isEditMode: Boolean) {
        mIsEditMode = isEditMode
        if (!isEditMode)
            removeAllSelected()
    }

    fun setSelected(isSelected: Boolean, checkBtn: ImageView) {
        if (isSelected)
            checkBtn.setImageResource(R.drawable.biz_mine_ic_check_selected)
        else
            checkBtn.setImageResource(R.drawable.biz_mine_ic_check_unselected)
    }

    /**
     * 取消选中课程
     */
    fun removeSelectedById(courseId: String) {
        // Scans the whole list, so every bean sharing the id is cleared. A bean with a null id
        // never matches.
        for (i in 0 until data.size){
            if (courseId.equals(data[i].id)) {
                data[i].isSelected = false
            }
        }
    }

    /**
     * 选中课程
     */
    fun setSelectedById(courseId: String) {
        for (i in 0 until data.size){
            if (courseId.equals(data[i].id)) {
                data[i].isSelected = true
            }
        }
    }

    /**
     * 全部取消选中
     */
    fun removeAllSelected() {
        // Changes flags only; no redraw is requested here.
        for (i in 0 until data.size){
            data[i].isSelected = false
        }
    }

    /**
     * 选中全部课程
     */
    fun setAllSelected() {
        for (i in 0 until data.size){
            data[i].isSelected = true
        }
    }
}
