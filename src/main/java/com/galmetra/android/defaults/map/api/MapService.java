/*
 * Declares the legacy Retrofit calls for learning maps. Each is a form-encoded POST relative to
 * the service's base URL and returns an RxJava Observable of ResponseModel. Nothing runs until the
 * Observable is subscribed, which the presenters do.
 */
package com.galmetra.android.defaults.map.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Learning-map calls of the legacy API.
 */
public interface MapService {

    /** The user's first learning maps for the Task tab. */
    @FormUrlEncoded
    @POST("rm/getTopMapTaskList.do")
    Observable<ResponseModel<List<RoadMapProjectInfo>>> getTopMapTaskList(@Field("count") int count);

    /**
     * Fetches one stage with its lists and the user's progress; projectId and stageId together
     * pick it.
     */
    @FormUrlEncoded
    @POST("rm/loadRoadMapStageDetail.do")
    Observable<ResponseModel<MapStageDetail>> loadRoadMapStageDetail(@Field("projectId") String projectId,
                                                                     @Field("stageId") String stageId);

    /** Asks to be moved up (or to graduate after the last stage); an administrator reviews it. */
    @FormUrlEncoded
    @POST("rm/applyPromotion.do")
    Observable<ResponseModel<Boolean>> applyPromotion(@Field("projectId") String projectId,
                                                      @Field("stageId") String stageId);

    /** Moves up (or graduates) at once, for a stage that needs no review. */
    @FormUrlEncoded
    @POST("rm/autoApplyPromotion.do")
    Observable<ResponseModel<Boolean>> autoApplyPromotion(@Field("projectId") String projectId,
                                                          @Field("stageId") String stageId);
}
