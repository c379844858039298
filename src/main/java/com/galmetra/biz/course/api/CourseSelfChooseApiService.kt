/*
 * Retrofit call that posts the user's filter conditions as a map and emits one page of CourseInfo
 * from the self-chosen course list.
 */
package com.galmetra.biz.course.api

import com.galmetra.biz.course.mvp.model.bean.CourseInfo
import com.galmetra.biz.course.mvp.model.bean.PageCourses
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

@JvmSuppressWildcards
interface CourseSelfChooseApiService {

    /**
     * 获取用户筛选条件对应自选课程列表.
     */
    @POST("course/myStudyCourseList.do")
    fun myStudyCourseList(@Body body: Map<String, Any?>): Observable<BaseResponse<PageCourses<CourseInfo>>>
}
