package com.galmetra.biz.endless.api

import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Whether the user may study the course a short video links to (biz_endless_provide).
 */
interface EndlessCourseApiService {

    /**
     * Answers {hasAuth, protocol, authCause, courseStandard} for {courseId}.
     */
    @POST("course/checkCourseHasAuth.do")
    fun checkCourseHasAuth(@Body params: Map<String, String>): Observable<BaseResponse<CourseAuthBean>>

    /** A course's access for the user: the reason when refused, the course's standard when allowed. */
    data class CourseAuthBean(val hasAuth: Boolean?, val protocol: String?, val authCause: String?, val courseStandard: String?)
}
