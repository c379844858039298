/*
 * Binds collected Q&A entries into list rows showing title, author nickname and answer count, and
 * adds an edit mode in which each row shows a check icon. The selection methods only change
 * isSelected flags on the adapter's data items. convert reads mIsEditMode and those flags, so
 * changes appear when rows are next bound.
 */
package com.galmetra.biz.mine.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.QaBean
import kotlinx.android.synthetic.main.biz_mine_collection_qa_item_layout.view.*

class MineCollectedQaListAdapter(data: MutableList<QaBean>?) : BaseQuickAdapter<QaBean, BaseViewHolder>(R.layout.biz_mine_collection_qa_item_layout, data) {


    // Read by convert for each row. Setting it directly, rather than through setEditMode, skips
    // clearing selections.
    var mIsEditMode = false

    override fun convert(helper: BaseViewHolder, item: QaBean) {
        with(helper.itemView) {
            tvCollectionQaItemName.text = item.title
            tvCollectionQaItemCreatby.text = item.nickName
            tvCollectionQaItemViewCount.text = "${item.answerCount}"
            // GONE rather than INVISIBLE, so the check icon takes no space outside edit mode.
            ivColilectionItemCheckBox.visibility = if (mIsEditMode) View.VISIBLE else View.GONE
            setSelected(item.isSelected, ivColilectionItemCheckBox)
        }

    }

    // Leaving edit mode clears every selection, so re-entering it starts with nothing checked.
    fun setEditMode(isEditMode: Boolean) {
        mIsEditMode = isEditMode
        if (!isEditMode) removeAllSelected()
    }

    fun setSelected(isSelected: Boolean, checkBtn: ImageView) {
        if (isSelected) checkBtn.setImageResource(R.drawable.biz_mine_ic_check_selected)
        else checkBtn.setImageResource(R.drawable.biz_mine_ic_check_unselected)
    }


    // Every item whose questionId matches is cleared, so duplicates all change, and an unknown id
    // changes nothing.
    fun removeSelectedById(questionId: String) {
        for (i in data.indices) {
            if (questionId == data[i].questionId) data[i].isSelected = false
        }
    }

    fun setSelectedById(questionId: String) {
        for (i in data.indices) {
            if (questionId == data[i].questionId) data[i].isSelected = true
        }
    }


    fun removeAllSelected() {
        data.forEach {
            it.isSelected = false
        }
    }
    fun setAllSelected() {
        data.forEach {
            it.isSelected = true
        }
    }
}
