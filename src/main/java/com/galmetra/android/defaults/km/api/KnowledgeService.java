package com.galmetra.android.defaults.km.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Knowledge resource calls of the legacy API (the web pages' download action).
 */
public interface KnowledgeService {

    /** The knowledge item a page asks to download, with its file. */
    @FormUrlEncoded
    @POST("km/downloadKm.do")
    Observable<ResponseModel<KmKnowledgeDetail>> downloadKm(@Field("resId") String resId);
}
