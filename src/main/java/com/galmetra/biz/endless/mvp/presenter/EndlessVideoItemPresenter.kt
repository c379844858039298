/*
 * Handles the actions on a single endless video item: agree, collection and share counts,
 * cancelling them, listing comments, saving comments, deleting comments, and a course
 * authorization check. Each method calls checkViewAttached first. Each then either subscribes to a
 * request from its own EndlessVideoModel and passes the subscription to addSubscription, or it
 * makes a CC component call. The comment requests show loading before they run and hand their
 * results to mRootView, which is null-checked at every use.
 */
package com.galmetra.biz.endless.mvp.presenter

import android.app.Activity

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.endless.mvp.contract.EndlessVideoItemContract
import com.galmetra.biz.endless.mvp.model.EndlessVideoModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.exception.ExceptionHandle

class EndlessVideoItemPresenter : BasePresenter<EndlessVideoItemContract.View>(),
    EndlessVideoItemContract.Presenter {
    private val model : EndlessVideoModel = EndlessVideoModel()

    override fun countAgreeCollectionShare(type: Int, videoId: String) {
        checkViewAttached()
        // This subscribes with no handlers, so the view never learns whether the count update
        // worked or failed.
        addSubscription(model.countAgreeCollectionShare(type,videoId).subscribe())
    }

    override fun cancelCollectionOrAgree(type: Int, videoId: String) {
        checkViewAttached()
        // This works like countAgreeCollectionShare: the request is fired, and neither result nor
        // error reaches the view.
        addSubscription(model.cancelCollectionOrAgree(type,videoId).subscribe())
    }

    override fun getCommentList(pageBean: PageBean,contentId:String) {
        checkViewAttached()
        mRootView?.showLoading()
        // Loading is dismissed in onComplete; on error the onError branch shows a toast and
        // also calls dismissLoading.
        addSubscription(model.getCommentList(pageBean,contentId).subscribe({
            // The bizResult is passed on as is, and no paging state is kept here.
            mRootView?.getCommentListResult(it.bizResult)
        },{
            mRootView?.showToast(ExceptionHandle.handleMessage(it))
            mRootView?.dismissLoading()
        },{
            mRootView?.dismissLoading()
        }))
    }

    /**
     * 保存评论
     */
    override fun saveComment(
        contentId: String,
        comment: String,
        commentType: String,
        commentId: String?,
        replyUserId: String?,
        replyCommentId: String?
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            model.saveComment(
                contentId,
                comment,
                commentType,
                commentId,
                replyUserId,
                replyCommentId
            ).subscribe({
                // The view gets back the request's commentType and commentId, plus the result
                // turned into a JSON string by GsonUtils.
                mRootView?.saveCommentResult(commentType,commentId,GsonUtils.toJson(it.bizResult))
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
                mRootView?.dismissLoading()
            },{
                mRootView?.dismissLoading()
            })
        )
    }

    override fun deleteComment(commentId: String,commentType: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            model.deleteComment(commentId,commentType).subscribe({
                // Only the requested commentId is reported back, and nothing is read from the
                // response.
                mRootView?.deleteCommentResult(commentId)
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
                mRootView?.dismissLoading()
            },{
                mRootView?.dismissLoading()
            })
        )
    }

    override fun checkCourseHasAuth(resourceId: String?, act: Activity) {
        checkViewAttached()
        // The check goes to another component through CC instead of the model. cancelOnDestroyWith
        // links the call to act, and the callback runs on the main thread.
        CC.obtainBuilder("biz_endless_provide")
            .setActionName("endless_check_course_has_auth_provide")
            .cancelOnDestroyWith(act)
            .addParam("endless_course_resourceId", resourceId)
            .build()
            .callAsyncCallbackOnMainThread(object : IComponentCallback {
                override fun onResult(cc: CC?, result: CCResult) {
                    // All four items are read by key from the CCResult and passed to the view
                    // without checking whether the call succeeded.
                    val hasAuth = result.getDataItem<Boolean>("checkCourseHasAuth_hasAuth")
                    val protocol = result.getDataItem<String>("checkCourseHasAuth_protocol")
                    val authCause = result.getDataItem<String>("checkCourseHasAuth_authCause")
                    val courseStandard = result.getDataItem<String>("checkCourseHasAuth_courseStandard")
                    mRootView?.checkCourseHasAuthResult(hasAuth,protocol,authCause,courseStandard)
                }
            })
    }
}
