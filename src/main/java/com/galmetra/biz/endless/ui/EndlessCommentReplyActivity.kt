/*
 * Keeps the reply list, its total and the paging state in this screen. Every load, save or delete
 * result ends in showReplies, which redraws the list, the count and the more button and rewrites
 * the activity result. The caller therefore gets the latest thread whenever the screen closes.
 * Loads start from startLoad or the more button; both set requestedPage before calling the
 * presenter, and the result handler reads it to replace or append.
 */
package com.galmetra.biz.endless.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessCommentReplyContract
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.mvp.presenter.EndlessCommentReplyPresenter
import com.galmetra.biz.endless.ui.adapter.EndlessCommentReplyAdapter
import com.galmetra.biz.endless.ui.popup.BottomActionSheetPopup
import com.galmetra.biz.endless.ui.popup.InputEditPopup
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean

/**
 * A comment's whole reply thread ("view all replies" in the comment popup): replies page by page,
 * reply to the comment or to a reply, delete one's own reply. It answers REQUEST_CODE_VIEW_ALL_REPLY
 * with the comment ("CommentListBean") and its replies as they are now.
 */
class EndlessCommentReplyActivity : BaseMvpActivity<EndlessCommentReplyPresenter>(), EndlessCommentReplyContract.View {

    companion object {
        private const val COMMENT_TYPE_REPLY = "REPLY"
    }

    /**
     * Read from the intent on first use; a missing or wrongly typed extra makes the cast throw, so
     * the opener must pass the comment.
     */
    private val comment: CommentInfoBean.CommentListBean by lazy {
        intent.getSerializableExtra("CommentListBean") as CommentInfoBean.CommentListBean
    }
    /**
     * Shared with the adapter by reference, so changes here show after notifyDataSetChanged.
     */
    private val replies = arrayListOf<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean>()
    private val adapter by lazy { EndlessCommentReplyAdapter(replies, comment.commentId) }
    /**
     * pageNo is the last page actually loaded; it moves only in the result handler, so a failed
     * request leaves it unchanged.
     */
    private val pageBean = PageBean(1, 10)
    /**
     * The server's count of replies, changed locally by one on save and delete, and compared with
     * replies.size to show or hide the more button.
     */
    private var replyTotal = 0
    /**
     * The page of the latest request; getMoreReplyCommentListResult reads it to choose between
     * replacing and appending.
     */
    private var requestedPage = 1
    private val inputEditPopup by lazy { InputEditPopup(this) }

    override fun layoutId(): Int = R.layout.biz_endless_comment_reply_activity

    override fun createPresenter() = EndlessCommentReplyPresenter()

    override fun initView() {
        findViewById<TextView>(R.id.tvEndlessReplyClose).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvEndlessReplyCommentUser).text = comment.commentUserName
        findViewById<TextView>(R.id.tvEndlessReplyComment).text = comment.comment
        findViewById<RecyclerView>(R.id.rvEndlessReplyList).apply {
            layoutManager = LinearLayoutManager(this@EndlessCommentReplyActivity)
            adapter = this@EndlessCommentReplyActivity.adapter
        }
        // A reply whose createBy equals the signed-in user's id opens a sheet with reply and
        // delete; anyone else's reply goes straight to the reply input.
        adapter.setOnItemClickListener { _, _, position ->
            val reply = replies[position]
            if (reply.createBy == GlobalData.getInstance().userInfo?.userId) {
                BottomActionSheetPopup.Builder(this)
                        .addItem(getString(R.string.biz_endless_action_reply))
                        .addItem(getString(R.string.biz_endless_action_delete), Color.parseColor("#ff0000"))
                        .setOnActionClickListener(object : BottomActionSheetPopup.OnActionClickListener {
                            override fun onActionClick(actionText: String, position: Int) {
                                // position here is the sheet row, not the list row: 0 is reply and
                                // 1 is delete, in the order the items were added.
                                if (position == 1) mPresenter.deleteComment(reply.replyId, COMMENT_TYPE_REPLY)
                                else writeReply("@${reply.createUserName}", reply.createBy, reply.replyId)
                            }
                        })
                        .build()
                        .showPopupWindow()
            } else {
                writeReply("@${reply.createUserName}", reply.createBy, reply.replyId)
            }
        }
        findViewById<TextView>(R.id.tvEndlessReplyWrite).setOnClickListener {
            // Replying to the top comment itself, so the replied-to comment is the thread's own
            // commentId.
            writeReply("@${comment.commentUserName}", comment.commentUserId, comment.commentId)
        }
        findViewById<TextView>(R.id.tvEndlessReplyMore).setOnClickListener {
            // Asks for the page after the last one loaded, e.g. page 3 after page 2;
            // pageBean.pageNo moves only when that page arrives.
            requestedPage = pageBean.pageNo + 1
            mPresenter.getMoreReplyCommentList(PageBean(requestedPage, pageBean.pageSize), comment.commentId)
        }
    }

    override fun startLoad() {
        // Reloads the first page, which makes the result handler clear the list instead of
        // appending.
        requestedPage = 1
        mPresenter.getMoreReplyCommentList(PageBean(1, pageBean.pageSize), comment.commentId)
    }

    private fun writeReply(hint: String, replyUserId: String?, replyCommentId: String?) {
        inputEditPopup.setInputEditHint(hint)
        // The listener is replaced on every call, so the submitted text goes to the target chosen
        // last.
        inputEditPopup.setSubmitCommentListener(object : InputEditPopup.SubmitCommentListener {
            override fun onSubmitComment(inputCS: CharSequence) {
                // an empty reply is not sent
                if (StringUtils.isEmpty(inputCS)) return
                // comment.commentId is always the thread's parent; replyUserId and replyCommentId
                // name the user and the comment being answered.
                mPresenter.saveComment(comment.contentId, inputCS.toString(), COMMENT_TYPE_REPLY,
                        comment.commentId, replyUserId, replyCommentId)
            }
        })
        inputEditPopup.showPopupWindow()
    }

    override fun getMoreReplyCommentListResult(allReplyListBean: CommentInfoBean.CommentListBean.AllReplyListBean) {
        // the first page replaces what the comment arrived with; a later page is added
        if (requestedPage == 1) replies.clear()
        // A null replyList adds nothing; on page 1 the list is then simply emptied.
        replies.addAll(allReplyListBean.replyList ?: arrayListOf())
        pageBean.pageNo = requestedPage
        replyTotal = allReplyListBean.replyTotal
        showReplies()
    }

    override fun saveCommentResult(replyListBean: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean) {
        // Shown at the top and counted at once, before the page-1 reload below replaces the list
        // with the server's order.
        replies.add(0, replyListBean)
        replyTotal++
        showReplies()
        startLoad()
    }

    override fun deleteCommentResult(commentId: String) {
        // The total drops only when a reply with that id was in the list, so an unknown id leaves
        // the count alone.
        if (replies.removeAll { it.replyId == commentId }) replyTotal--
        showReplies()
        startLoad()
    }

    private fun showReplies() {
        adapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.tvEndlessReplyCount).text = getString(R.string.biz_endless_comment_reply_count, replyTotal)
        // e.g. 10 replies shown of 15 keeps the more button visible; at 15 of 15 it hides.
        findViewById<TextView>(R.id.tvEndlessReplyMore).visibility = if (replies.size < replyTotal) View.VISIBLE else View.GONE
        // A copy of the list is stored in the comment, and the result is set again on every
        // change, so the last state is what the opener receives.
        comment.allReplyList = CommentInfoBean.CommentListBean.AllReplyListBean(replyTotal, ArrayList(replies))
        setResult(Activity.RESULT_OK, Intent().putExtra("CommentListBean", comment))
    }
}
