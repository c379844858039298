package com.galmetra.biz.mine.api

import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.biz.mine.mvp.model.bean.KmBean
import com.galmetra.biz.mine.mvp.model.bean.QaBean
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit service for the "mine" screens. Every endpoint is a POST, including the parameterless
 * reads, so any new endpoint here should keep that convention. List endpoints take a PageBean
 * body, and cancel endpoints take a map from one key to a list of ids, where the key depends on
 * the content type. The maps are sent without Kotlin's wildcards (List<String> would be
 * "? extends List<String>"), which Retrofit refuses as body types.
 */
@JvmSuppressWildcards
interface MineApiService {
    /**
     * 获取用户基础信息
     */
    @POST("user/get.do")
    fun getUserBaseInfo(): Observable<BaseResponse<UserInfoBean>>

    /**
     * 获取我的统计数据
     */
    @POST("user/getUserStatisticsNew.do")
    fun getUserStatisticsInfo(@Body map:Map<String,String>): Observable<BaseResponse<UserStatisticsBean>>

    /**
     * 签到
     */
    @POST("is/saveSign.do")
    fun saveSign(): Observable<BaseResponse<SignInInfoBean>>

    /**
     * 获取客服通道
     */
    @POST("mobile/getAdaptedLink.do")
    fun getAdaptedLink(): Observable<BaseResponse<String>>

    /**
     * 保存人脸检测
     */
    @POST("face/saveFaceDetect.do")
    fun saveFaceDetect(@Body map:Map<String,String>): Observable<BaseResponse<Boolean>>

    /**
     * 查询用户收藏的视频课列表
     */
    @POST("video/getCollectionVideoList.do")
    fun getCollectionVideoList(@Body queryBean: PageBean): Observable<BaseResponse<List<SvBean>>>

    /**
     * 查询用户收藏的课程
     */
    @POST("microCourse/searchMyCollectionCourse.do")
    fun searchMyCollectionCourse(@Body queryBean: PageBean): Observable<BaseResponse<List<ElsCourseBean>>>

    /**
     * 查询用户收藏的问题列表
     */
    @POST("qa/searchMyCollectionQa.do")
    fun searchMyCollectionQa(@Body queryBean: PageBean): Observable<BaseResponse<List<QaBean>>>

    /**
     * 查询用户收藏的知识列表
     */
    @POST("km/searchMyCollectionKnowledge.do")
    fun searchMyCollectionKnowledge(@Body queryBean: PageBean): Observable<BaseResponse<List<KmBean>>>

    /**
     * 取消用户收藏的视频课
     */
    @POST("video/cancelCollection.do")
    fun cancelVideoCollection(@Body requestBody: Map<String, List<String>>): Observable<BaseResponse<String>>

    /**
     * 取消用户收藏的课程
     */
    @POST("course/cancelCollectionCourse.do")
    fun cancelCollectionCourse(@Body requestBody: Map<String, List<String>>): Observable<BaseResponse<String>>

    /**
     * 取消用户收藏的问题内容
     */
    @POST("qa/cancelCollectionQuestion.do")
    fun cancelCollectionQuestion(@Body requestBody: Map<String, List<String>>): Observable<BaseResponse<String>>

    /**
     * 取消用户收藏的知识内容
     */
    @POST("km/cancelCollectionKnowledge.do")
    fun cancelCollectionKnowledge(@Body requestBody: Map<String, List<String>>): Observable<BaseResponse<String>>
}
