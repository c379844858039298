/*
 * Declares the Retrofit endpoint that posts the face-verification log.
 */
package com.galmetra.biz.face.api

import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The backend's face-verification log (biz_face "action_face_log_record"); the path is named after
 * its method in the style of the face calls beside it (face/uploadFaceImage.do, face/saveFaceDetect.do).
 */
interface FaceApiService {

    /**
     * The map is sent as the request body; the response wraps a Boolean.
     */
    @POST("face/recordFaceLog.do")
    fun recordFaceLog(@Body map: Map<String, String>): Observable<BaseResponse<Boolean>>
}
