/*
 * Retrofit call that posts a parameter map and emits one page of study plans.
 */
package com.galmetra.biz.course.api

import com.galmetra.biz.course.mvp.model.bean.CourseArrangeBean
import com.galmetra.biz.course.mvp.model.bean.PageCourses
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Keeps the Map<String, Any?> body type free of wildcards in the Java signature that Retrofit
 * inspects.
 */
@JvmSuppressWildcards
interface CourseArrangeApiService {
    /**
     * 获取对应课程安排数据
     */
    @POST("course/listStudyPlans.do")
    fun listStudyPlans(@Body body: Map<String, Any?>): Observable<BaseResponse<PageCourses<CourseArrangeBean>>>
}
