/*
 * Declares the colleague-circle POST endpoints as a Retrofit interface returning RxJava 1
 * Observables, each answer wrapped in ResponseModel. Most bodies are string maps serialized as
 * JSON. The publish call instead takes a map with a nested object, and the reward call sends a
 * RewardInfo. No request is sent until the Observable is subscribed. The relative paths resolve
 * against the base URL of the Retrofit instance that creates this interface.
 */
package com.galmetra.android.defaults.dis.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Colleague-circle calls of the legacy API; each body is a JSON object of the named fields.
 */
public interface DisService {

    /** Likes the post ({messageId}); the answer is the new like. */
    @POST("colleague/addFavort.do")
    Observable<ResponseModel<ColleagueComment>> addFavort(@Body Map<String, String> body);

    /** {messageId, favortId} */
    @POST("colleague/deleteFavort.do")
    Observable<ResponseModel<Boolean>> deleteFavort(@Body Map<String, String> body);

    /** {messageId, content, replyCommentId}; the answer is the new comment. */
    @POST("colleague/addComment.do")
    Observable<ResponseModel<ColleagueComment>> addComment(@Body Map<String, String> body);

    /** {commentId} */
    @POST("colleague/deleteComment.do")
    Observable<ResponseModel<Boolean>> deleteComment(@Body Map<String, String> body);

    /** {messageId} */
    @POST("colleague/deleteMessage.do")
    Observable<ResponseModel<Boolean>> deleteMessage(@Body Map<String, String> body);

    /** {userId}: a colleague's profile. */
    @POST("colleague/getMessageUserDetail.do")
    Observable<ResponseModel<UserInfo>> getMessageUserDetail(@Body Map<String, String> body);

    /** {messageId}: one post. */
    @POST("im/getColleagueDetail.do")
    Observable<ResponseModel<WorkmateCircleItem>> getColleagueDetail(@Body Map<String, String> body);

    /** Clears the user's circle messages. */
    @POST("im/emptyAllPromoteMsg.do")
    Observable<ResponseModel<Object>> emptyAllPromoteMsg(@Body Map<String, String> body);

    /** Coins the user can still give. */
    @POST("coin/getCanUseCoinAmount.do")
    Observable<ResponseModel<Integer>> getCanUseCoinAmount(@Body Map<String, String> body);

    /** {isRead}: the unread counts and the face of the latest notice about my posts (isRead "true" marks all read). */
    @POST("im/getUnreadCountFace.do")
    Observable<ResponseModel<ColleagueComment>> getUnreadCountFace(@Body Map<String, String> body);

    /** {customClgBgUrl}: the circle's new background; the answer is its address. */
    @POST("colleague/updateCustomClgBg.do")
    Observable<ResponseModel<String>> updateCustomClgBg(@Body Map<String, String> body);

    /** {openColleagueMessage: {content, imColleagueShare}}: a post carrying a shared link. */
    @POST("im/publishColleagueMsgWithShare.do")
    Observable<ResponseModel<Boolean>> publishColleagueMsgWithShare(@Body Map<String, Object> body);

    /**
     * Sends the whole RewardInfo as the body: giver, receiver, the post's id in referId, the
     * reward amount and the balance. The answer is read back as a RewardInfo.
     */
    @POST("colleague/imReward.do")
    Observable<ResponseModel<RewardInfo>> imReward(@Body RewardInfo rewardInfo);
}
