package com.galmetra.biz.endless.api

import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.mvp.model.bean.UserListBean
import com.galmetra.biz.endless.mvp.model.bean.UserVideoListBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.mvp.model.bean.VideoListBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @description 无尽视频API
 */
@JvmSuppressWildcards
interface EndlessApiService {

    /**
     * 视频分页查询
     */
    @POST("video/listVideoInfo.do")
    fun listVideoInfo(@Body readListBean: PageBean): Observable<BaseResponse<MutableList<VideoInfoBean>>>

    /**
     * 评论列表
     */
    @POST("video/getCommentList.do")
    fun getCommentList(@Body params: Map<String, Any>): Observable<BaseResponse<CommentInfoBean>>

    /**
     * 更多回复评论列表
     */
    @POST("video/getMoreReplyCommentList.do")
    fun getMoreReplyCommentList(@Body params: Map<String, Any>): Observable<BaseResponse<CommentInfoBean.CommentListBean.AllReplyListBean>>

    /**
     * 收藏或点赞
     */
    @POST("video/collectionOrAgree.do")
    fun collectionOrAgree(@Body params: Map<String, Any>): Observable<BaseResponse<Boolean>>

    /**
     * 撤销收藏或点赞
     */
    @POST("video/cancelCollectionOrAgree.do")
    fun cancelCollectionOrAgree(@Body params: Map<String, Any>): Observable<BaseResponse<Boolean>>

    /**
     * 删除评论
     */
    @POST("video/deleteComment.do")
    fun deleteComment(@Body params: Map<String, Any>): Observable<BaseResponse<Void>>

    /**
     * 保存评论
     */
    @POST("video/saveComment.do")
    fun saveComment(@Body params: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * 获取视频详情
     */
    @POST("video/getVideoInfo.do")
    fun getVideoInfo(@Body params: Map<String, String>): Observable<BaseResponse<VideoInfoBean>>

    /**
     * 根据条件获取用户列表
     */
    @POST("video/listUserByCondition.do")
    fun listUserByCondition(@Body params: Map<String, Any>): Observable<BaseResponse<UserListBean>>

    /**
     * 根据条件获取视频列表
     */
    @POST("video/listVideoByCondition.do")
    fun listVideoByCondition(@Body params: Map<String, Any>): Observable<BaseResponse<VideoListBean>>

    /**
     * 查询我的视频或点赞视频列表
     */
    @POST("video/listMyVideoOrAgreeVideoList.do")
    fun listMyVideoOrAgreeVideoList(@Body params: Map<String, Any>): Observable<BaseResponse<UserVideoListBean>>

    /**
     * 保存视频记录时间和视图
     */
    @POST("video/saveOneRecordViewAndTime.do")
    fun saveOneRecordViewAndTime(@Body params: Map<String, Any>): Observable<BaseResponse<Boolean>>

}
