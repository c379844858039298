/*
 * Connects the reply-thread screen with its presenter. saveComment is answered with the new reply
 * bean, deleteComment with the deleted comment's id, and getMoreReplyCommentList with the next
 * batch of replies for one comment.
 */
package com.galmetra.biz.endless.mvp.contract

import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * A comment's whole reply thread: paged replies, reply and delete.
 */
interface EndlessCommentReplyContract {

    interface View : IBaseView {
        fun saveCommentResult(replyListBean: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean)
        fun deleteCommentResult(commentId: String)
        fun getMoreReplyCommentListResult(allReplyListBean: CommentInfoBean.CommentListBean.AllReplyListBean)
    }

    interface Presenter : IPresenter<View> {
        /**
         * commentType is sent with both save and delete, while commentId, replyUserId and
         * replyCommentId may be null.
         */
        fun saveComment(contentId: String, comment: String, commentType: String, commentId: String?, replyUserId: String?, replyCommentId: String?)
        fun deleteComment(commentId: String, commentType: String)
        fun getMoreReplyCommentList(pageBean: PageBean, commentId: String)
    }
}
