/*
 * Wraps the video and comment endpoints of the endless API: paging and loading videos, recording
 * views, setting and cancelling agree or collection state, and listing, posting and deleting
 * comments and replies. Each method builds a request map or passes a PageBean, calls the one
 * service created with the model, and composes SchedulerUtils.ioToMain(). Only getVideoInfoById
 * also applies ResponseUtils.handleResult() and returns the bare bean; the rest return
 * BaseResponse, so callers check the result themselves.
 */
package com.galmetra.biz.endless.mvp.model

import com.galmetra.biz.endless.api.EndlessApiService
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class EndlessVideoModel {

    private val apiService = RetrofitManager.createApiService(EndlessApiService::class.java)

    fun getVideoInfoList(pageBean: PageBean): Observable<BaseResponse<List<VideoInfoBean>>> {
        // Unlike the other paged calls here, the PageBean itself is passed rather than its toMap()
        // entries.
        val videoList: Observable<BaseResponse<List<VideoInfoBean>>> = apiService
                .listVideoInfo(pageBean).compose(SchedulerUtils.ioToMain())
        return videoList
    }

    fun getVideoInfoById(videoId: String): Observable<VideoInfoBean> {
        val videoInfoBean: Observable<VideoInfoBean> = apiService
                .getVideoInfo(mapOf("videoId" to videoId))
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
        return videoInfoBean
    }

    fun saveVideoViewedAndTime(time: Int, videoId: String): Observable<BaseResponse<Boolean>> {
        val videoViewedAndTimeView: Observable<BaseResponse<Boolean>> = apiService
                .saveOneRecordViewAndTime(mapOf("time" to time, "videoId" to videoId))
                .compose(SchedulerUtils.ioToMain())
        return videoViewedAndTimeView
    }

    fun countAgreeCollectionShare(type: Int, videoId: String): Observable<BaseResponse<Boolean>> {
        val videoCountView: Observable<BaseResponse<Boolean>> = apiService
                .collectionOrAgree(mapOf("type" to type, "videoId" to videoId))
                .compose(SchedulerUtils.ioToMain())
        return videoCountView
    }

    fun cancelCollectionOrAgree(type: Int, videoId: String): Observable<BaseResponse<Boolean>> {
        val videoCountView: Observable<BaseResponse<Boolean>> = apiService
                .cancelCollectionOrAgree(mapOf("type" to type, "videoId" to videoId))
                .compose(SchedulerUtils.ioToMain())
        return videoCountView
    }

    fun getCommentList(pageBean: PageBean, contentId: String): Observable<BaseResponse<CommentInfoBean>> {
        val commentList: Observable<BaseResponse<CommentInfoBean>> = apiService
                .getCommentList(mutableMapOf<String, Any>("contentId" to contentId).apply { putAll(pageBean.toMap()) })
                .compose(SchedulerUtils.ioToMain())
        return commentList
    }

    fun saveComment(contentId: String, comment: String, commentType: String, commentId: String?, replyUserId: String?, replyCommentId: String?): Observable<BaseResponse<Any>> {
        val saveComment: Observable<BaseResponse<Any>> = apiService
                .saveComment(mapOf("contentId" to contentId,
                        "comment" to comment,
                        "commentType" to commentType,
                        "commentId" to commentId,
                        "replyUserId" to replyUserId,
                        "replyCommentId" to replyCommentId))
                .compose(SchedulerUtils.ioToMain())
        return saveComment
    }

    fun deleteComment(commentId: String, commentType: String): Observable<BaseResponse<Void>> {
        val deleteComment: Observable<BaseResponse<Void>> = apiService
                .deleteComment(mapOf("commentId" to commentId,
                        "commentType" to commentType))
                .compose(SchedulerUtils.ioToMain())
        return deleteComment
    }

    fun getMoreReplyCommentList(pageBean: PageBean, commentId: String): Observable<BaseResponse<CommentInfoBean.CommentListBean.AllReplyListBean>> {
        val moreCommentList: Observable<BaseResponse<CommentInfoBean.CommentListBean.AllReplyListBean>> = apiService
                .getMoreReplyCommentList(mutableMapOf<String, Any>("commentId" to commentId).apply { putAll(pageBean.toMap()) })
                .compose(SchedulerUtils.ioToMain())
        return moreCommentList
    }
}
