/*
 * Binds collected knowledge rows for a BaseQuickAdapter list and tracks a selection flag per item
 * for edit mode, matching beans by knowledgeId. convert fills the name, author and counts, plus a
 * file-type icon chosen by getFileTypeCover. It then shows the check box only in edit mode, with
 * an icon taken from isSelected. The selection helpers change only the isSelected flags in data,
 * which convert reads on the next bind.
 */
package com.galmetra.biz.mine.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.KmBean
import kotlinx.android.synthetic.main.biz_mine_collection_km_item_layout.view.*

class MineCollectedKmListAdapter(data: MutableList<KmBean>?)
    : BaseQuickAdapter<KmBean, BaseViewHolder>(R.layout.biz_mine_collection_km_item_layout, data) {



    var mIsEditMode = false
    override fun convert(helper: BaseViewHolder, item: KmBean) {
        val itemView = helper.itemView
        // init km name
        itemView.tvCollectionKmItemName.text = item.knowledgeName

        // init km file type cover
        itemView.ivCollectionKmItemType.setImageResource(getFileTypeCover(item.fileType))

        // init km avg mark
        val avgMark = item.avgPoint
        // A positive average prints its own toString, while zero or a negative value shows the
        // fixed text 0.0.
        itemView.tvCollectionKmItemAvgMark.text = if (avgMark > 0) avgMark.toString() else "0.0"

        // init km creatby
        itemView.tvCollectionKmItemCreatby.text = item.userName

        // init km view count
        itemView.tvCollectionKmItemViewCount.text = item.viewCnt.toString()

        // init km download count
        itemView.tvCollectionKmItemDownloadCount.text = item.downloadCnt.toString()

        // init delete check btn display
        itemView.ivColilectionItemCheckBox.visibility = if (!mIsEditMode) View.GONE else View.VISIBLE

        // init check btn display
        val isSelected = item.isSelected
        setSelected(isSelected, itemView.ivColilectionItemCheckBox)
    }

    // Matching ignores case, so "PDF" and "pdf" give the same icon. A null or unlisted type such
    // as "xlsx" falls through to the unknown icon.
    private fun getFileTypeCover(fileType: String?): Int {
        return when {
            "doc".equals(fileType, true) ||
                    "docx".equals(fileType, true) -> {
                R.drawable.biz_mine_ic_km_word
            }
            "pptx".equals(fileType, true) ||
                    "ppt".equals(fileType, true) -> {
                R.drawable.biz_mine_ic_km_ppt
            }
            "pdf".equals(fileType, true) -> {
                R.drawable.biz_mine_ic_km_pdf
            }
            "mp4".equals(fileType, true) -> {
                R.drawable.biz_mine_ic_km_video
            }
            "mp3".equals(fileType, true) -> {
                R.drawable.biz_mine_ic_km_audio
            }
            "zip".equals(fileType, true) ->
                R.drawable.biz_mine_ic_km_h5

            else -> R.drawable.biz_mine_ic_km_unknown
        }
    }

    // Turning edit mode off clears all selections, so items picked earlier are not still checked
    // when editing starts again.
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
     * 取消选中知识
     */
    fun removeSelectedById(knowledgeId: String) {
        // Every bean whose knowledgeId equals the argument is cleared, duplicates included. A null
        // knowledgeId never matches.
        for (i in 0 until data.size) {
            if (knowledgeId.equals(data[i].knowledgeId)) {
                data[i].isSelected = false
            }
        }
    }

    /**
     * 选中知识
     */
    fun setSelectedById(knowledgeId: String) {
        for (i in 0 until data.size) {
            if (knowledgeId.equals(data[i].knowledgeId)) {
                data[i].isSelected = true
            }
        }
    }

    /**
     * 全部取消选中
     */
    fun removeAllSelected() {
        // Changes flags only; no redraw is requested here, so icons update on the next bind.
        for (i in 0 until data.size) {
            data[i].isSelected = false
        }
    }

    /**
     * 选中全部知识
     */
    fun setAllSelected() {
        for (i in 0 until data.size) {
            data[i].isSelected = true
        }
    }
}
