/*
 * Binds full reply rows with an avatar, nickname, relative time and reply text for one comment.
 * The text starts with a colored @name prefix only when the reply answers another reply rather
 * than the comment given as parentCommentId.
 */
package com.galmetra.biz.endless.ui.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils

class EndlessCommentReplyAdapter(data: MutableList<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean>?, val parentCommentId: String) :
    BaseQuickAdapter<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean, BaseViewHolder>(R.layout.biz_endless_comment_reply_item_layout, data) {

    override fun convert(holder: BaseViewHolder, item: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean) {
        ImageLoaderUtils.loadImageCircle(
            context, holder.itemView.findViewById(R.id.ivEndlessCommentReplyItemAvatar),
            item.createUserPic, R.drawable.ic_avatar_default
        )
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentReplyItemNickname).text = item.createUserName
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentReplyItemTime).text = item.replyBeforeTime
        val stringBuilder = SpannableStringBuilder()
        // Equal ids mean a direct reply to the comment, which needs no @ target. For example, for
        // a reply to another reply the text begins with @ and that user's name, then a colon, then
        // the reply.
        if (parentCommentId != item.replyCommentId) {
            stringBuilder.append(
                SpanUtils().append("@${item.replyUserName}").apply {
                    setForegroundColor(Color.parseColor("#194AA6"))
                }.append("：").apply {
                    setForegroundColor(Color.parseColor("#151515"))
                }.create()
            )
        }
        stringBuilder.append(
            SpanUtils().append(item.replyComment).apply {
                setForegroundColor(Color.parseColor("#151515"))
            }.create()
        )
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentReplyItem).text = stringBuilder
    }
}
