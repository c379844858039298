package com.galmetra.android.defaults.qsm.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Survey calls of the legacy API.
 */
public interface QsmService {

    /** The user's first surveys to answer, as many as the page's size. */
    @POST("qsm/getTopSurveyTaskList.do")
    Observable<ResponseModel<List<SurveyInfo>>> getTopSurveyTaskList(@Body Page<SurveyInfo> page);
}
