/*
 * Sends two base64 images as a form-encoded POST to the v3/compare endpoint and returns the parsed
 * response as an Observable. The Retrofit service is built on first use with the Face++ base URL.
 * Each request stream is composed with the ioToMain transformer before it reaches the caller.
 */
package com.galmetra.biz.face.mvp.model

import com.galmetra.biz.face.mvp.model.bean.FaceCompareResultBean
import com.galmetra.lib.base.api.UrlConstant
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class FaceCameraModel {

    companion object {
        private val FACE_PP_BASE_URL get() = UrlConstant.FACE_PP_BASE_URL //Face++

        private val FACE_PP_API_KEY = ""

        private val FACE_PP_API_SECRET = ""
    }

    /**
     * Lazy, so the base URL getter is read only once, on the first comparison, and not when the
     * model is created.
     */
    private val apiService by lazy {
        RetrofitManager.createApiService(FACE_PP_BASE_URL, ApiService::class.java)
    }

    interface ApiService {

        @FormUrlEncoded
        @POST("v3/compare")
        fun faceCompare(
            @Field("api_key") api_key: String,
            @Field("api_secret") api_secret: String,
            @Field("image_base64_1") image_base64_1: String,
            @Field("image_base64_2") image_base64_2: String
        ): Observable<FaceCompareResultBean>
    }

    /**
     * Callers pass only the images; the key and secret fields are filled in here.
     */
    fun faceCompare(image_base64_1: String, image_base64_2: String): Observable<FaceCompareResultBean> =
        apiService.faceCompare(FACE_PP_API_KEY, FACE_PP_API_SECRET, image_base64_1, image_base64_2)
            .compose(SchedulerUtils.ioToMain())

}
