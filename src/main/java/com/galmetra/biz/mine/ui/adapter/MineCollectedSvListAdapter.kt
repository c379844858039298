/*
 * Binds collected short-video entries into list rows showing like count, video name and a cover
 * image, plus a check icon shown only in edit mode. Selection state lives in each item's
 * isSelected flag, keyed by videoId. The flag methods change only the data, and convert reflects
 * it when a row is bound. setEditMode(false) also clears every flag.
 */
package com.galmetra.biz.mine.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import kotlinx.android.synthetic.main.biz_mine_collection_sv_item_layout.view.*

class MineCollectedSvListAdapter(data: MutableList<SvBean>?) : BaseQuickAdapter<SvBean, BaseViewHolder>(R.layout.biz_mine_collection_sv_item_layout, data) {

    var mIsEditMode = false

    override fun convert(helper: BaseViewHolder, item: SvBean) {
        helper.itemView.run {
            tvCollectionSvItemLikeCount.text = "${item.likeCount}"
            tvCollectionSvItemName.text = item.videoName
            ivColilectionItemCheckBox.visibility = if (mIsEditMode) View.VISIBLE else View.GONE
            // TextUtils.isEmpty is true for both null and "", so no cover load is started for
            // those items.
            if (!TextUtils.isEmpty(item.videoUrl)) {
                ImageLoaderUtils.loadCover(context, ivCollectionSvItemCover, item.videoUrl, R.drawable.biz_mine_img_svideo_default)
            }
            setSelected(item.isSelected,ivColilectionItemCheckBox)
        }

    }

    fun setEditMode(isEditMode: Boolean) {
        mIsEditMode = isEditMode
        if (!isEditMode) removeAllSelected()
    }


    // The unselected state uses the shadow variant of the check icon, unlike the Q&A list.
    fun setSelected(isSelected: Boolean, checkBtn: ImageView) {
        if (isSelected) checkBtn.setImageResource(R.drawable.biz_mine_ic_check_selected)
        else checkBtn.setImageResource(R.drawable.biz_mine_ic_check_unselected_shadow)
    }

    // The parameter is compared with videoId. Every matching item is cleared, and an unknown id
    // changes nothing.
    fun removeSelectedById(questionId: String) {
        for (i in data.indices) {
            if (questionId == data[i].videoId) data[i].isSelected = false
        }
    }

    fun setSelectedById(questionId: String) {
        for (i in data.indices) {
            if (questionId == data[i].videoId) data[i].isSelected = true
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
