/*
 * Declares the Retrofit endpoint that posts the app square filter as a body map and emits the
 * wrapped list of mobile apps the current user may access.
 */
package com.galmetra.discover.api

import com.galmetra.discover.mvp.model.bean.MobileApp
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface AppSquareApiService {

    /**
     * post 查询手机上当前用户可访问的手机应用列表
     */
    @POST("index/listMobileAppByConditionNew.do")
    fun listMobileAppByConditionNew(@Body postMap: Map<String, String>): Observable<BaseResponse<MutableList<MobileApp>>>
}
