/*
 * Renders a row of tabs, each showing its name and a cursor if selected. setSelected makes at most
 * one tab selected by position and then redraws every row.
 */
package com.galmetra.biz.mine.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.TabBean
import kotlinx.android.synthetic.main.biz_mine_tab_item.view.*

class MineCollectionsIndexTabsAdapter(data: MutableList<TabBean>?) : BaseQuickAdapter<TabBean, BaseViewHolder>(R.layout.biz_mine_tab_item, data) {


    override fun convert(helper: BaseViewHolder, item: TabBean) {
        with(helper.itemView) {
            tvTabName.text = item.tabName
            // INVISIBLE keeps the cursor's space, so tab layout does not shift when selection
            // moves.
            ivTabCursor.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
        }
    }


    // With three tabs, setSelected(1) sets the flags to false, true, false. An out-of-range
    // position leaves every tab unselected.
    fun setSelected(position: Int) {
        if (data.isNotEmpty())
            for (i in data.indices) {
                data[i].isSelected = i == position
            }
        this.notifyDataSetChanged()
    }
}
