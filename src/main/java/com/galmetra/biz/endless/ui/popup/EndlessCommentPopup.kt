/*
 * Shows a bottom popup that lists the comments of one content item and hands every user action
 * (posting, replying, deleting, viewing all replies) to an OnCommentEventListener instead of doing
 * the work itself. The host sets contentId and the listener and shows the popup, which clears the
 * list and count. It then pushes data in through setCommentList/addCommentList and reports action
 * results through addCommentItem, addCommentReplyItem, deleteCommentItem and updateCommentItem.
 * The adapter reads commentList directly, so each change to that list is followed by
 * notifyDataSetChanged.
 */
package com.galmetra.biz.endless.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.ui.adapter.EndlessCommentAdapter
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

@Suppress("DEPRECATION")
class EndlessCommentPopup constructor(context: Context) : BasePopupWindow(context) {

    /**
     * Kept in step with the header text only through setCommentCount; addCommentItem and
     * deleteCommentItem change it by one for top-level comments, never for replies.
     */
    var commentTotal: Int = 0 // 评论总数
    /**
     * Sent as the first argument of every saveComment call, so it must be set before the user
     * submits input.
     */
    var contentId: String = "" // 操作内容id

    private var onCommentEventListener: OnCommentEventListener? = null

    /**
     * One shared input popup; each showInputEditPopup call replaces its submit listener, so a
     * submission always uses the arguments of the latest call.
     */
    private val inputEditPopup: InputEditPopup by lazy { InputEditPopup(context) }
    /**
     * The adapter is built on this same list instance, so it is changed in place and never
     * reassigned.
     */
    private val commentList: ArrayList<CommentInfoBean.CommentListBean> by lazy { arrayListOf<CommentInfoBean.CommentListBean>() }
    private val commentAdapter: EndlessCommentAdapter by lazy { EndlessCommentAdapter(commentList) }

    init {
        // The content view must be set before init(), which looks up its child views through
        // contentView.
        setContentView(onCreateContentView())
        setPopupGravity(Gravity.BOTTOM)
        init()
    }

    companion object {
        /**
         * Passed to the listener as commentType: the first type marks a top-level comment, the
         * second a reply to a comment or to a reply.
         */
        private const val COMMENT_TYPE_COMMENT = "COMMENT"
        private const val COMMENT_TYPE_REPLY = "REPLY"
    }

    fun setOnCommentEventListener(onCommentEventListener: OnCommentEventListener) {
        this.onCommentEventListener = onCommentEventListener
    }

    @SuppressLint("SetTextI18n")
    private fun init() {
        with(contentView) {
            findViewById<ImageView>(R.id.ivEndlessCommentClose).setOnClickListener {
                dismiss() // 关闭弹窗
            }
            findViewById<RecyclerView>(R.id.rvEndlessComment).run {
                layoutManager = LinearLayoutManager(this@EndlessCommentPopup.context)
                adapter = commentAdapter
            }
            findViewById<RecyclerView>(R.id.rvEndlessComment).addItemDecoration(RecycleViewDivider(2))
        }
        commentAdapter.run {
            // 滑动列表，item的点击事件
            setOnItemChildClickListener { adapter, view, position ->
                val commentBean = adapter.getItem(position) as CommentInfoBean.CommentListBean
                // Guards against a missing item before its ids are read below.
                if (ObjectUtils.isEmpty(commentBean)) return@setOnItemChildClickListener
                when (view.id) {
                    R.id.tvEndlessCommentItem -> { // 回复评论点击事件
                        // When there is no logged-in user the right side is null, so the
                        // comparison is false and the reply-only path is taken.
                        if (commentBean.commentUserId == GlobalData.getInstance().userInfo?.userId) { // 若评论者是本人，显示 删除,回复弹窗
                            chooseDeleteOrReply(object : BottomActionSheetPopup.OnActionClickListener {
                                override fun onActionClick(actionText: String, position: Int) {
                                    // Matches the item labels added in chooseDeleteOrReply;
                                    // changing a label there requires changing it here.
                                    when (actionText) {
                                        "删除" -> { // 删除本人评论
                                            onCommentEventListener?.deleteComment(commentBean.commentId, COMMENT_TYPE_COMMENT)
                                        }
                                        "回复" -> { // 回复本人评论
                                            // Replying to a top-level comment passes its id both
                                            // as the parent commentId and as replyCommentId.
                                            showInputEditPopup("@${commentBean.commentUserName}", COMMENT_TYPE_REPLY, commentBean.commentId, commentBean.commentUserId, commentBean.commentId)
                                        }
                                    }
                                }
                            })
                        } else { // 若评论者不是本人，显示 回复弹窗
                            showInputEditPopup("@${commentBean.commentUserName}", COMMENT_TYPE_REPLY, commentBean.commentId, commentBean.commentUserId, commentBean.commentId)
                        }
                    }
                    R.id.tvEndlessCommentItemReplyViewAll -> { // 回复查看全部点击事件
                        onCommentEventListener?.viewAllReply(commentBean)
                    }
                }
            }
            // 回复列表，item的长按点击事件
            setOnCommentReplyClickListener(object : EndlessCommentAdapter.OnCommentReplyClickListener {
                override fun onCommentReplyClick(parentCommentId: String?, replyBean: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean) {
                    // Replies are matched by createBy, not a user id field, against the logged-in
                    // user.
                    if (replyBean.createBy == GlobalData.getInstance().userInfo?.userId) { // 若回复者是本人，显示 删除,回复弹窗
                        chooseDeleteOrReply(object : BottomActionSheetPopup.OnActionClickListener {
                            override fun onActionClick(actionText: String, position: Int) {
                                when (actionText) {
                                    "删除" -> { // 删除本人回复
                                        onCommentEventListener?.deleteComment(replyBean.replyId, COMMENT_TYPE_REPLY)
                                    }
                                    "回复" -> { // 回复本人回复
                                        // Replying to a reply keeps the parent comment's id as
                                        // commentId but uses the reply's own id as replyCommentId.
                                        showInputEditPopup("@${replyBean.createUserName}", COMMENT_TYPE_REPLY, parentCommentId, replyBean.createBy, replyBean.replyId)
                                    }
                                }
                            }
                        })
                    } else { // 若回复者不是本人，显示 回复弹窗
                        showInputEditPopup("@${replyBean.createUserName}", COMMENT_TYPE_REPLY, parentCommentId, replyBean.createBy, replyBean.replyId)
                    }
                }
            })
        }
        contentView.findViewById<FrameLayout>(R.id.flEndlessCommentEdit).setOnClickListener { // 编辑框点击事件(填写评论)
            // A new top-level comment has no parent, target user or target comment, so all three
            // ids are null.
            showInputEditPopup(ResUtils.getString(R.string.biz_endless_comment_hint2), COMMENT_TYPE_COMMENT, null, null, null)
        }
    }

    /**
     * 设置下拉ReFresh，上拉LoadMore的监听事件
     */
    fun setRefreshLoadMoreListener(refreshLoadMoreListener: OnRefreshLoadMoreListener) {
        contentView.findViewById<SmartRefreshLayout>(R.id.refreshEndlessComment).setOnRefreshLoadMoreListener(refreshLoadMoreListener)
    }

    /**
     * 结束 刷新、加载更多
     */
    fun finishRefreshAndLoadMore() {
        // Only the operation currently running is finished; in any other state nothing happens.
        when {
            contentView.findViewById<SmartRefreshLayout>(R.id.refreshEndlessComment).state == RefreshState.Refreshing -> { // 下拉刷新
                contentView.findViewById<SmartRefreshLayout>(R.id.refreshEndlessComment).finishRefresh()
            }
            contentView.findViewById<SmartRefreshLayout>(R.id.refreshEndlessComment).state == RefreshState.Loading -> { // 上拉加载
                contentView.findViewById<SmartRefreshLayout>(R.id.refreshEndlessComment).finishLoadMore()
            }
        }
    }

    /**
     * 显示删除、回复弹窗
     */
    private fun chooseDeleteOrReply(onActionClickListener: BottomActionSheetPopup.OnActionClickListener) {
        // Builds a new action sheet on each call; the chosen label and index go to the given
        // listener.
        BottomActionSheetPopup.Builder(context)
            .addItem("回复")
            .addItem("删除", Color.parseColor("#ff0000"))
            .setOnActionClickListener(onActionClickListener)
            .build()
            .showPopupWindow()
    }

    /**
     * 显示输入评论弹窗
     */
    private fun showInputEditPopup(hintStr: String, commentType: String, commentId: String?, replyUserId: String?, replyCommentId: String?) {
        inputEditPopup.run {
            setInputEditHint(hintStr)
            setSubmitCommentListener(object : InputEditPopup.SubmitCommentListener {
                override fun onSubmitComment(inputCS: CharSequence) {
                    // Empty input is dropped without reaching the listener.
                    if (StringUtils.isEmpty(inputCS)) return
                    onCommentEventListener?.saveComment(contentId, inputCS.toString(), commentType, commentId, replyUserId, replyCommentId)
                }
            })
            showPopupWindow()
        }
    }

    /**
     * 设置评论总数
     */
    @SuppressLint("SetTextI18n")
    fun setCommentCount(count: Int) {
        commentTotal = count
        // Formats the count into a string resource, so the header always shows commentTotal after
        // this call.
        contentView.findViewById<TextView>(R.id.tvEndlessCommentCount).text = ResUtils.getString(R.string.biz_endless_comment_with_count, commentTotal)
    }

    /**
     * 设置评论列表数据(重新加载)
     */
    fun setCommentList(list: MutableList<CommentInfoBean.CommentListBean>?) {
        // Replaces the whole list, e.g. after a pull-to-refresh; a null or empty list leaves it
        // empty.
        commentList.clear()
        if (!list.isNullOrEmpty()) {
            list?.let { commentList.addAll(it) }
        }
        commentAdapter.notifyDataSetChanged()
        // Only a null list turns load-more off; an empty but non-null list keeps it on.
        contentView.findViewById<SmartRefreshLayout>(R.id.refreshEndlessComment).setEnableLoadMore(list != null)
    }

    /**
     * 追加评论列表数据(上拉加载)
     */
    fun addCommentList(list: MutableList<CommentInfoBean.CommentListBean>?) {
        // Appends a page without clearing; the same null rule as setCommentList decides whether
        // load-more stays on.
        if (!list.isNullOrEmpty()) {
            list?.let { commentList.addAll(it) }
        }
        commentAdapter.notifyDataSetChanged()
        contentView.findViewById<SmartRefreshLayout>(R.id.refreshEndlessComment).setEnableLoadMore(list != null)
    }

    /**
     * 添加一条评论
     */
    @SuppressLint("SetTextI18n")
    fun addCommentItem(comment: CommentInfoBean.CommentListBean?) {
        // A null comment is ignored, so the count stays unchanged.
        comment?.run {
            // 回复列表为空时补上一个空的回复列表
            if (ObjectUtils.isEmpty(allReplyList) || ObjectUtils.isEmpty(allReplyList.replyList)) {
                // Gives the new comment a reply container with a total of 0 and an empty list, so
                // later reply additions and deletions can change it in place.
                allReplyList = CommentInfoBean.CommentListBean.AllReplyListBean(0, arrayListOf())
            }
            commentList.add(0, comment) // 添加后默认排列第一条
            // Pre-increment: with commentTotal at 5 the header is set to 6 and commentTotal
            // becomes 6.
            setCommentCount(++commentTotal)
            commentAdapter.notifyDataSetChanged()
            contentView.findViewById<RecyclerView>(R.id.rvEndlessComment).smoothScrollToPosition(0) // 滚动到第一条
        }
    }

    /**
     * 添加一条评论回复
     */
    @SuppressLint("SetTextI18n")
    fun addCommentReplyItem(commentId: String, reply: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean) {
        // Nothing is refreshed when the id is empty or the reply is missing.
        if (!StringUtils.isEmpty(commentId) && ObjectUtils.isNotEmpty(reply)) {
            for (c in commentList) {
                if (commentId == c.commentId) {
                    // Only the first comment with a matching id gets the reply; with no match the
                    // list is unchanged but still redrawn.
                    c.allReplyList.replyList.add(0, reply) // 回复添加后默认排列第一条
                    // The total is tracked apart from the list size, e.g. 3 becomes 4 even if only
                    // part of the replies is loaded.
                    c.allReplyList.replyTotal++
                    break
                }
            }
            commentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 删除一条评论或评论回复
     */
    @SuppressLint("SetTextI18n")
    fun deleteCommentItem(commentId: String) {
        // Set when a reply is removed so the outer loop can stop as well.
        var reply = false
        if (!StringUtils.isEmpty(commentId)) {
            // One id is matched first against each top-level commentId, then against that
            // comment's replyIds; only the first match is removed.
            for (c in commentList) {
                if (commentId == c.commentId) { // 删除评论
                    // The break right after remove ends iteration before the iterator is used
                    // again, so the list is not changed while a loop is still walking it.
                    commentList.remove(c)
                    // Only top-level deletions change the header count, e.g. 5 becomes 4; reply
                    // deletions change replyTotal instead.
                    setCommentCount(--commentTotal)
                    break
                }
                for (r in c.allReplyList.replyList) {
                    if (commentId == r.replyId) { // 删除评论回复
                        c.allReplyList.replyList.remove(r)
                        // The reply count of the parent comment drops by one; commentTotal is not
                        // touched.
                        c.allReplyList.replyTotal--
                        reply = true
                        break
                    }
                }
                if (reply) break
            }
            commentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 更新某一条评论(刷新评论回复列表)
     */
    fun updateCommentItem(comment: CommentInfoBean.CommentListBean) {
        // Takes the server's reply list and total for the matching comment and keeps everything
        // else about it.
        for (c in commentList) {
            if (c.commentId == comment.commentId) {
                // The old reply list is emptied before the field is pointed at the new list
                // object.
                c.allReplyList.replyList.clear() // 清空回复列表
                c.allReplyList.replyList = comment.allReplyList.replyList
                c.allReplyList.replyTotal = comment.allReplyList.replyTotal
                break
            }
        }
        commentAdapter.notifyDataSetChanged()
    }

    /**
     * 重置评论列表
     */
    private fun clearCommentList() {
        commentList.clear()
        commentAdapter.notifyDataSetChanged()
    }

    /**
     * Each show resets the count to 0 and clears the list, so the host must load data after
     * showing, not before.
     */
    override fun showPopupWindow() {
        super.showPopupWindow()
        reset()
    }

    private fun reset() {
        setCommentCount(0)
        clearCommentList()
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.biz_endless_comment_popup)
    }

    override fun onCreateShowAnimation(): Animation {
        // The popup slides in from the top edge of its own area.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toShow()
    }

    interface OnCommentEventListener {
        /**
         * commentId, replyUserId and replyCommentId are all null for a new top-level comment and
         * are filled in for replies.
         */
        fun saveComment(contentId: String, comment: String, commentType: String, commentId: String?, replyUserId: String?, replyCommentId: String?)
        fun viewAllReply(bean: CommentInfoBean.CommentListBean)
        /**
         * commentType tells whether the id is a commentId or a replyId.
         */
        fun deleteComment(commentId: String, commentType: String)
    }

}
