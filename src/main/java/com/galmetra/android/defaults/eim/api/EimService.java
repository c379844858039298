package com.galmetra.android.defaults.eim.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.UserInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Contact calls of the legacy API.
 */
public interface EimService {

    /** A colleague's contact card. */
    @FormUrlEncoded
    @POST("eim/getContactsInfoDetail.do")
    Observable<ResponseModel<UserInfo>> getContactsInfoDetail(@Field("userId") String userId);
}
