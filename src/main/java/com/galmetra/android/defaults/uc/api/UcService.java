package com.galmetra.android.defaults.uc.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.uc.domain.NetInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * User centre calls of the legacy API.
 */
public interface UcService {

    /** The corp's server (domain, app key and secret) for its corp code. */
    @FormUrlEncoded
    @POST("uc/checkCustomCorp.do")
    Observable<ResponseModel<NetInfo>> checkCustomCorp(@Field("corpCode") String corpCode);

    /** Unbinds this device from the user's account for a channel. */
    @FormUrlEncoded
    @POST("uc/deregisterMobileAppRel.do")
    Observable<ResponseModel<Boolean>> deregisterMobileAppRel(@Field("channel") String channel,
                                                              @Field("corpCode") String corpCode,
                                                              @Field("userId") String userId);

    /** The address images are uploaded to. */
    @FormUrlEncoded
    @POST("uc/getImgUploadUrl.do")
    Observable<ResponseModel<String>> getImgUploadUrl(@Field("isPrivate") boolean isPrivate);

    /** The address other files (videos) are uploaded to. */
    @FormUrlEncoded
    @POST("uc/loadFileUrl.do")
    Observable<ResponseModel<String>> loadFileUrl(@Field("isPrivate") boolean isPrivate);

    /** The address audio files are uploaded to. */
    @FormUrlEncoded
    @POST("uc/getAudioUploadUrl.do")
    Observable<ResponseModel<String>> getAudioUploadUrl(@Field("isPrivate") boolean isPrivate);
}
