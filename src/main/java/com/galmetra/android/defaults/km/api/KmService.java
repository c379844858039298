/*
 * Retrofit interface of form-encoded POST calls keyed by knowledge id, each wrapped in
 * ResponseModel and returned as an RxJava Observable that runs only when subscribed.
 */
package com.galmetra.android.defaults.km.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Knowledge calls of the legacy API.
 */
public interface KmService {

    /**
     * Feeds KnowledgePresenter.loadData, which passes the result on to the download screen.
     */
    @FormUrlEncoded
    @POST("km/getKnowledgeDetail.do")
    Observable<ResponseModel<KmKnowledgeDetail>> getKnowledgeDetail(@Field("knowledgeId") String knowledgeId);

    /** Whether the user may download the item. */
    @FormUrlEncoded
    @POST("km/isAllowDownload.do")
    Observable<ResponseModel<Boolean>> isAllowDownload(@Field("knowledgeId") String knowledgeId);

    /**
     * Called by KmDownloadModel.addNumber, which only logs a failure and discards the Boolean.
     */
    @FormUrlEncoded
    @POST("km/addDownloadNumber.do")
    Observable<ResponseModel<Boolean>> addDownloadNumber(@Field("knowledgeId") String knowledgeId);

    /** Gives the uploader coins for a download of their item. */
    @FormUrlEncoded
    @POST("km/addGuangCoin.do")
    Observable<ResponseModel<Boolean>> addGuangCoin(@Field("userId") String userId,
                                                    @Field("knowledgeId") String knowledgeId);
}
