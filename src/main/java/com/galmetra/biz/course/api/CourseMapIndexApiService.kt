/*
 * Retrofit call that posts a condition map and emits the user's learning road-map entries as a
 * list of CourseMapIndexBean.
 */
package com.galmetra.biz.course.api

import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

@JvmSuppressWildcards
interface CourseMapIndexApiService {

    /**
     * 获取地图课程data数据集合
     */
    @POST("map/listMyLeanRoadMapByCondition.do")
    fun listMyLeanRoadMapByCondition(@Body body: Map<String, Any?>): Observable<BaseResponse<List<CourseMapIndexBean>>>
}
