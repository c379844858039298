/*
 * Declares the Retrofit POST endpoints for the headline screens: two take no body and return the
 * top-level channels or the latest items, and one takes a HeadlineNewsQueryBean as its JSON body
 * and returns an OpenPage of news. Each call yields an RxJava Observable of BaseResponse for the
 * model layer to unwrap.
 */
package com.galmetra.biz.task.api

import com.galmetra.biz.task.mvp.model.bean.HeadlineChannel
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsQueryBean
import com.galmetra.biz.task.mvp.model.bean.OpenPage
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface HeadlineApiService {

    //  一级栏目
    @POST("index/listFirstChannel.do")
    fun listFirstChannel(): Observable<BaseResponse<List<HeadlineChannel>>>

    //  首页最新资讯内容
    @POST("index/listLatestInfoContent.do")
    fun listLatestInfoContent(): Observable<BaseResponse<List<HeadlineNewsBean>>>

    // 资讯栏目页面列表
    @POST("index/getAvailableContents.do")
    fun getAvailableContents(@Body body: HeadlineNewsQueryBean): Observable<BaseResponse<OpenPage<HeadlineNewsBean>>>

}
