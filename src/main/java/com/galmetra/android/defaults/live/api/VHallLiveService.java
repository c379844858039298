/*
 * Retrofit interface of form-encoded POST calls used while watching a live, each returning an
 * RxJava Observable of a ResponseModel.
 */
package com.galmetra.android.defaults.live.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.live.domain.OpenVHallUser;
import com.galmetra.android.defaults.me.domain.UserStatistics;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Watching a live: rewards and the room's users (legacy API).
 */
public interface VHallLiveService {

    /**
     * Looks up an Integer amount for one user in one webinar.
     */
    @FormUrlEncoded
    @POST("live/getTipAmount.do")
    Observable<ResponseModel<Integer>> getTipAmount(@Field("webinarId") String webinarId, @Field("userId") String userId);

    /**
     * Lists the room's users for an account and a webinar.
     */
    @FormUrlEncoded
    @POST("live/listUserByRoomId.do")
    Observable<ResponseModel<List<OpenVHallUser>>> listUserByRoomId(@Field("accountId") String accountId, @Field("webinarId") String webinarId);

    /**
     * Sends counts of a gift from userId to receiverUserId with a free-text remark; the reply is a
     * Boolean.
     */
    @FormUrlEncoded
    @POST("live/rewardLive.do")
    Observable<ResponseModel<Boolean>> rewardLive(@Field("webinarId") String webinarId, @Field("userId") String userId,
                                                  @Field("receiverUserId") String receiverUserId, @Field("counts") int counts,
                                                  @Field("giftId") String giftId, @Field("remark") String remark);

    /**
     * The only call here under the user path rather than live.
     */
    @FormUrlEncoded
    @POST("user/getUserStatisticsNew.do")
    Observable<ResponseModel<UserStatistics>> getUserStatisticsNew(@Field("userId") String userId);
}
