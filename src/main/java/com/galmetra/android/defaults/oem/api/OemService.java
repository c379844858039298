package com.galmetra.android.defaults.oem.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Evaluation project calls of the legacy API.
 */
public interface OemService {

    /** The user's first evaluation projects to do, as many as the page's size. */
    @POST("oem/getTopOemTaskList.do")
    Observable<ResponseModel<List<OemInfo>>> getTopOemTaskList(@Body Page<OemInfo> page);
}
