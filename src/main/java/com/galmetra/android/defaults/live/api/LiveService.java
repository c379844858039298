package com.galmetra.android.defaults.live.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.live.domain.CreateActivityInfo;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.Map;

import retrofit2.Call;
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

    /** A page ("pageNo", "pageSize") of the lives of a "status" (LIVING, FINISH) in an "orderType" (1 latest, 2 most watched). */
    @POST("live/listActivity.do")
    Call<ResponseModel<Page<VHallActivityInfo>>> listActivity(@Body Map<String, Object> body);
}
