package com.galmetra.android.defaults.square.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * App square calls of the legacy API.
 */
public interface SquareService {

    /** The address of a web app with the user signed in. */
    @FormUrlEncoded
    @POST("index/singleSignUrl.do")
    Observable<ResponseModel<String>> singleSignUrl(@Field("appId") String appId);
}
