/*
 * Declares the Retrofit calls for micro courses: each is a form-encoded POST whose fields come
 * from the parameters, and each answer arrives as an RxJava Observable of ResponseModel.
 */
package com.galmetra.android.defaults.tmc.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** Micro-course calls of the legacy API. */
public interface TmcService {

    /**
     * Fetches one micro course, with its task counts, by course id.
     */
    @FormUrlEncoded
    @POST("tmc/findTmCourseByCourseId.do")
    Observable<ResponseModel<TimeMicroCourse>> findTmCourseByCourseId(@Field("courseId") String courseId);

    /**
     * startDate and endDate are sent as plain long numbers, and the answer body is left untyped.
     */
    @FormUrlEncoded
    @POST("tmc/selectMicroCourse.do")
    Observable<ResponseModel<Object>> selectMicroCourse(@Field("courseId") String courseId, @Field("startDate") long startDate,
            @Field("endDate") long endDate);
}
