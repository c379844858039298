/*
 * Declares the MVP pair behind one feed page, implemented by EndlessVideoItemViewHolder. The
 * presenter counts or cancels likes, collections and shares, loads, saves and deletes comments,
 * and checks access to the linked course. The view receives comment pages, the saved item as JSON,
 * deleted ids and the access answer.
 */
package com.galmetra.biz.endless.mvp.contract

import android.app.Activity
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

/**
 * One video of the feed: like/collect/share counts, its comments, and the linked course's access.
 */
interface EndlessVideoItemContract {

    interface View : IBaseView {
        fun getCommentListResult(commentInfoBean: CommentInfoBean)
        /**
         * json holds the saved comment or reply; commentType decides which bean it is parsed into,
         * and commentId names the parent comment when it is a reply.
         */
        fun saveCommentResult(commentType: String, commentId: String?, json: String)
        fun deleteCommentResult(commentId: String)
        fun checkCourseHasAuthResult(hasAuth: Boolean?, protocol: String?, authCause: String?, courseStandard: String?)
    }

    interface Presenter : IPresenter<View> {
        fun countAgreeCollectionShare(type: Int, videoId: String)
        fun cancelCollectionOrAgree(type: Int, videoId: String)
        fun getCommentList(pageBean: PageBean, contentId: String)
        fun saveComment(contentId: String, comment: String, commentType: String, commentId: String?, replyUserId: String?, replyCommentId: String?)
        fun deleteComment(commentId: String, commentType: String)
        fun checkCourseHasAuth(resourceId: String?, act: Activity)
    }
}
