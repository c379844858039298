/*
 * Declares the index tab's Retrofit endpoints. Each method POSTs to a path relative to the
 * client's base URL and returns an RxJava Observable of the BaseResponse envelope. Where a body is
 * taken, it is a plain string map built by the caller.
 */
package com.galmetra.biz.index.api

import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit builds the implementation from these annotations at runtime, so an edited path string
 * is not checked at compile time.
 */
interface IndexApiService {


    /**
     * 是否隐藏视频信息
     */
    @POST("video/hideVideoInfo.do")
    fun hideVideoInfo(): Observable<BaseResponse<Boolean>>


    /**
     * 是否为特定商家
     */
    @POST("course/checkIsZoDZCorp.do")
    fun checkIsZoDZCorp(@Body body: Map<String, String>): Observable<BaseResponse<Boolean>>

    /**
     * 课程是否显示水印
     */
    @POST("course/getEnableWaterMark.do")
    fun getEnableWaterMark(@Body body: Map<String, String>): Observable<BaseResponse<Boolean>>


    /**
     * 直播是否显示水印
     */
    @POST("live/canEnableWatermark.do")
    fun getEnableLiveWaterMark(@Body body: Map<String, String>): Observable<BaseResponse<Boolean>>

    /**
     * 获取最新版本信息
     */
    @POST("mobile/getLatestAppVersion.do")
    fun getLatestAppVersion(@Body body: Map<String, String>): Observable<BaseResponse<AppVersionBean>>


    /**
     * 获取弹窗信息
     */
    @POST("csm/listPopUpInfo.do")
    fun listPopUpInfo():Observable<BaseResponse<List<PopUpInfoBean>>>

}
