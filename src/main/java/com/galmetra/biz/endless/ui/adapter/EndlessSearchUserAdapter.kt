/*
 * Binds a user search result row: a circular avatar from faceUrl with a default drawable, plus the
 * user's name and organization name.
 */
package com.galmetra.biz.endless.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.UserBean
import com.galmetra.lib.base.glide.ImageLoaderUtils

class EndlessSearchUserAdapter(data: MutableList<UserBean>) : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.biz_endless_search_user_list_item_layout, data) {

    override fun convert(holder: BaseViewHolder, item: UserBean) {
        // Inside with, context and findViewById resolve on the item view, not on the adapter.
        with(holder.itemView) {
            ImageLoaderUtils.loadImageCircle(context, findViewById<ImageView>(R.id.imEndlessSearchFaceUrl), item.faceUrl,
                R.drawable.ic_avatar_default)
            findViewById<TextView>(R.id.tvEndlessSearchUserName).text = item.userName
            findViewById<TextView>(R.id.tvEndlessSearchOrganizeName).text = item.organizeName
        }
    }
}
