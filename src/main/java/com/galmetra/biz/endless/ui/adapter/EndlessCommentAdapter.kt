/*
 * Binds top-level comments into rows, each with an avatar, nickname, time, a text block that
 * collapses to three lines with a toggle, and a nested list of at most three reply previews. The
 * outer convert creates a new CommentReplyAdapter per row and hands it the comment id. When a
 * reply preview is tapped, that id and the reply bean are sent to the OnCommentReplyClickListener
 * set on this adapter. The comment text and the view-all label are registered as child click
 * targets, so their taps go through the base adapter's child-click mechanism instead.
 */
package com.galmetra.biz.endless.ui.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils

class EndlessCommentAdapter(data: MutableList<CommentInfoBean.CommentListBean>) :
    BaseQuickAdapter<CommentInfoBean.CommentListBean, BaseViewHolder>(R.layout.biz_endless_comment_item_layout, data) {
    init {
        // These ids go to the base adapter's item-child click handling, so taps on the comment
        // text or the view-all label are reported separately from a tap on the whole row.
        addChildClickViewIds(R.id.tvEndlessCommentItem, R.id.tvEndlessCommentItemReplyViewAll)
    }

    /**
     * Callback for a tap on one reply preview, carrying the id of the comment that owns the reply
     * list.
     */
    interface OnCommentReplyClickListener {
        fun onCommentReplyClick(parentCommentId: String?, replyBean: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean)
    }

    private var onCommentReplyClickListener: OnCommentReplyClickListener? = null

    fun setOnCommentReplyClickListener(onCommentReplyClickListener: OnCommentReplyClickListener) {
        this.onCommentReplyClickListener = onCommentReplyClickListener
    }

    override fun convert(holder: BaseViewHolder, item: CommentInfoBean.CommentListBean) {
        ImageLoaderUtils.loadImageCircle(context, holder.itemView.findViewById(R.id.ivEndlessCommentItemAvatar),
            item.commentUserPic, R.drawable.ic_avatar_default)
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItemNickname).text = item.commentUserName
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItemTime).text = item.beforeTime
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItem).text = item.comment

        // The toggle finds its text view through this tag, so the listener below needs no
        // reference to the holder or position.
        holder.itemView.findViewById<CheckBox>(R.id.cbxEndlessCommentItemOpenRetract).tag = holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItem)
        // The listener is attached before isChecked is reset, so unchecking a box left checked by
        // a previous bind runs it and sets the text back to three lines.
        holder.itemView.findViewById<CheckBox>(R.id.cbxEndlessCommentItemOpenRetract).setOnCheckedChangeListener { buttonView, isChecked ->
            // the tag holds the comment text view; expand it while checked
            val textView = buttonView.tag as TextView
            textView.maxLines = if (isChecked) Int.MAX_VALUE else 3
        }
        holder.itemView.findViewById<CheckBox>(R.id.cbxEndlessCommentItemOpenRetract).isChecked = false
        // Posted so that the text view has been laid out; before that, layout can be null and the
        // ellipsis count cannot be read.
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItem).post {
            // show the expand/retract box only when the comment text is ellipsized
            try{
                // Only the last visible line is checked. For example, a five-line comment capped
                // at three lines has a nonzero count on line index 2, so the toggle is shown. With
                // zero lines the index is -1, and the exception this throws is caught below.
                val ellipsisCount = holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItem).layout.getEllipsisCount(holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItem).lineCount - 1)
                holder.itemView.findViewById<CheckBox>(R.id.cbxEndlessCommentItemOpenRetract).visibility = if (ellipsisCount > 0) View.VISIBLE else View.GONE
            } catch (e: Exception)
            {
                // On failure the toggle keeps whatever visibility it had from the previous bind.
                e.printStackTrace()
            }
        }
        // A new layout manager and a new reply adapter are made on every bind, so a recycled row
        // never keeps the previous comment's replies.
        holder.itemView.findViewById<RecyclerView>(R.id.rvEndlessCommentItemReply).layoutManager = LinearLayoutManager(context)
        val replyList = item.allReplyList.replyList
        // For example, five replies give indices 0 to 2. subList returns a view backed by the
        // bean's list, not a copy.
        val realReplyList = if (replyList.size > 3) replyList.subList(0, 3) else replyList
        // The comment id lets each reply row decide whether it answers the comment itself or
        // another reply.
        val replyAdapter = CommentReplyAdapter(realReplyList, item.commentId)
        replyAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            if (ObjectUtils.isNotEmpty(onCommentReplyClickListener)) {
                val bean = (adapter as CommentReplyAdapter).getItem(position)
                bean?.run {
                    onCommentReplyClickListener?.onCommentReplyClick(adapter.parentCommentId, bean)
                }
            }
        })
        holder.itemView.findViewById<RecyclerView>(R.id.rvEndlessCommentItemReply).adapter = replyAdapter
        // Uses the server's replyTotal rather than the list size. For example, a total of 7 shows
        // the label with the count 7, even if only three replies were delivered.
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItemReplyViewAll).visibility = if (item.allReplyList.replyTotal > 3) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItemReplyViewAll).text = ResUtils.getString(R.string.biz_endless_comment_reply_view_all_with_count, item.allReplyList.replyTotal)
    }

    /**
     * Compact one-line reply preview used inside a comment row. parentCommentId is the id of the
     * comment that owns this list.
     */
    class CommentReplyAdapter(data: MutableList<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean>?, val parentCommentId: String) :
        BaseQuickAdapter<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean, BaseViewHolder>(R.layout.biz_endless_comment_simple_reply_item_layout, data) {
        override fun convert(holder: BaseViewHolder, item: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean) {
            val tvCommentReplyItem = holder.itemView.findViewById<TextView>(R.id.tvCommentReplyItem)
            val stringBuilder = SpannableStringBuilder()
            stringBuilder.append(
                SpanUtils().append(item.createUserName).apply {
                    setForegroundColor(Color.parseColor("#194AA6"))
                }.create()
            )
            // A reply whose replyCommentId equals the owning comment's id answers the comment
            // directly, so the target name and connector are left out. Otherwise the line reads
            // sender, connector, target, then the text.
            if (parentCommentId != item.replyCommentId) {
                stringBuilder.append(
                    SpanUtils().append(" 回复 ").apply {
                        setForegroundColor(Color.parseColor("#151515"))
                    }.append(item.replyUserName).apply {
                        setForegroundColor(Color.parseColor("#194AA6"))
                    }.create()
                )
            }
            stringBuilder.append(
                SpanUtils().append("：${item.replyComment}").apply {
                    setForegroundColor(Color.parseColor("#151515"))
                }.create()
            )
            tvCommentReplyItem.text = stringBuilder
        }
    }
}
