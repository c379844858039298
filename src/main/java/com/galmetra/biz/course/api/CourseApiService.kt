/*
 * Retrofit suspend call that posts study logs in one batch.
 */
package com.galmetra.biz.course.api

import com.galmetra.lib.base.dao.CourseStudyLogBean
import com.galmetra.lib.base.net.BaseResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface CourseApiService {
    // 更新学习日志
    @POST("course/batchSaveStudyLog.do")
    suspend fun batchSaveStudyLog(@Body body: BatchStudyLogBean): Response<BaseResponse<Void>>

    /**
     * The list is sent in the request body under the field name studyLogVOS.
     */
    data class BatchStudyLogBean(
        val studyLogVOS: List<CourseStudyLogBean>
    )
}
