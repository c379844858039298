package com.galmetra.android.defaults.dis.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.RewardInfo;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Colleague-circle calls of the legacy API.
 */
public interface DisService {

    /** Likes the post; the answer is the new like. */
    @FormUrlEncoded
    @POST("colleague/addFavort.do")
    Observable<ResponseModel<ColleagueComment>> addFavort(@Field("messageId") String messageId);

    @FormUrlEncoded
    @POST("colleague/deleteFavort.do")
    Observable<ResponseModel<Boolean>> deleteFavort(@Field("messageId") String messageId,
                                                    @Field("favortId") String favortId);

    @FormUrlEncoded
    @POST("colleague/deleteComment.do")
    Observable<ResponseModel<Boolean>> deleteComment(@Field("commentId") String commentId);

    @FormUrlEncoded
    @POST("colleague/deleteMessage.do")
    Observable<ResponseModel<Boolean>> deleteMessage(@Field("messageId") String messageId);

    /** Coins the user can still give. */
    @POST("coin/getCanUseCoinAmount.do")
    Observable<ResponseModel<Integer>> getCanUseCoinAmount();

    @POST("colleague/imReward.do")
    Observable<ResponseModel<RewardInfo>> imReward(@Body RewardInfo rewardInfo);
}
