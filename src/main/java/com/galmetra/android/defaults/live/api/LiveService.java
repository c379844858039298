package com.galmetra.android.defaults.live.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.live.domain.CreateActivityInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Live calls of the legacy API.
 */
public interface LiveService {

    /** Creates a live with its cover (Base64 "cover", file name "coverName") and its settings. */
    @POST("live/createSingleActivity.do")
    Observable<ResponseModel<CreateActivityInfo>> createSingleActivity(@Body Map<String, Object> body);
}
