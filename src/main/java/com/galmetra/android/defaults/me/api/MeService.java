package com.galmetra.android.defaults.me.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.me.domain.OpenMcCoinLog;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * "Me" calls of the legacy API.
 */
public interface MeService {

    /** Reports a beginner's task as done; the answer is the coins it earned. */
    @FormUrlEncoded
    @POST("coin/updateCoinTask.do")
    Observable<ResponseModel<OpenMcCoinLog>> updateCoinTask(@Field("taskType") String taskType,
                                                            @Field("refId") String refId,
                                                            @Field("uri") String uri);

    @POST("coin/listNoviceTask.do")
    Observable<ResponseModel<List<NoviceTask>>> listNoviceTask();
}
