/*
 * Sends comment writes and reply-page reads through one EndlessVideoModel and passes each result
 * to the attached view. The three methods follow the same order: check the view is attached, show
 * loading, subscribe to the model's stream, then hand the Disposable to addSubscription. Each
 * success goes to its own view callback. Each error becomes a toast built by
 * ExceptionHandle.handleMessage. The only state they share is the model instance.
 */
package com.galmetra.biz.endless.mvp.presenter

import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.endless.mvp.contract.EndlessCommentReplyContract
import com.galmetra.biz.endless.mvp.model.EndlessVideoModel
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.exception.ExceptionHandle

/**
 * Presenter for posting, deleting and paging comment replies; every call shows loading first and
 * hides it when the stream completes or fails.
 */
class EndlessCommentReplyPresenter : BasePresenter<EndlessCommentReplyContract.View>(),
    EndlessCommentReplyContract.Presenter {

    /**
     * A single model instance serves all three calls and lives as long as the presenter.
     */
    private val model = EndlessVideoModel()

    override fun saveComment(
        contentId: String,
        comment: String,
        commentType: String,
        commentId: String?,
        replyUserId: String?,
        replyCommentId: String?
    ) {
        // Called before any use of mRootView, so the view check always happens before loading is
        // shown or a request starts.
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.saveComment(
            contentId,
            comment,
            commentType,
            commentId,
            replyUserId,
            replyCommentId
        )
            .subscribe({
                // bizResult is written to JSON and read back as ReplyListBean. This converts
                // whatever type the model returns into the reply bean by matching JSON field
                // names. Fields with no match stay at their defaults.
                mRootView?.saveCommentResult(
                    GsonUtils.fromJson(
                        GsonUtils.toJson(it.bizResult),
                        CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean::class.java
                    )
                )
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
                mRootView?.dismissLoading()
            }, {
                // Runs on completion; the error path above dismisses the loading indicator itself.
                mRootView?.dismissLoading()
            })
        // The Disposable is registered with the base presenter rather than kept in a field here.
        addSubscription(disposable)
    }

    override fun deleteComment(commentId: String, commentType: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.deleteComment(commentId, commentType)
            .subscribe({
                // The view gets the commentId that was passed in, not data from the response. This
                // lets it remove that comment from its own list.
                mRootView?.deleteCommentResult(commentId)
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
                mRootView?.dismissLoading()
            }, {
                mRootView?.dismissLoading()
            })
        addSubscription(disposable)
    }

    override fun getMoreReplyCommentList(pageBean: PageBean, commentId: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getMoreReplyCommentList(pageBean, commentId)
            .subscribe({
                // Unlike saveComment, bizResult is forwarded with no JSON conversion.
                mRootView?.getMoreReplyCommentListResult(it.bizResult)
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
                mRootView?.dismissLoading()
            }, {
                mRootView?.dismissLoading()
            })
        addSubscription(disposable)
    }
}
