/*
 * Sends each colleague-circle action (like, unlike, comment, delete, reward, background change) to
 * DisService as a string map and passes the unwrapped result to the view. Most calls run
 * asynchronously through RxJavaUtil's shared transformer. Their subscribers extend Result, which
 * logs errors and leaves the view untouched, so a failed action changes nothing on screen.
 * Deletions report to the view only when the server answers TRUE. The presenter also caches the
 * user's spendable coins: getUserScoreInfo and the blocking getCanUseCoinAmount(Handler) fill the
 * cache, and imReward lowers it after a reward goes through.
 */
package com.galmetra.android.defaults.dis.presenter;

import android.app.Activity;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.api.DisService;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.view.DisCircleContract;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.Observer;

/**
 * Actions on colleague-circle posts and messages (likes, comments, rewards, deleting); each server
 * answer is handed to the {@link DisCircleContract.View}.
 */
public class CirclePresenter<T> {

    /** updateReward's type: a reward was given. */
    public static final int REWARD_TYPE_GIVEN = 1;

    /**
     * May be null; every callback checks it before use, except getColleagueDetail, which shows its
     * dialog on the activity it is passed.
     */
    private final DisCircleContract.View<T> view;
    /**
     * Volatile because it is written from subscriber callbacks and from whatever thread calls the
     * blocking getCanUseCoinAmount(Handler), and read from other threads; it starts at 0 until a
     * fetch succeeds.
     */
    private volatile int canUseCoinAmount;

    public CirclePresenter(DisCircleContract.View<T> view) {
        this.view = view;
    }

    private DisService service() {
        return ServiceManager.getService(DisService.class);
    }

    /**
     * Pairs arguments as key, value, key, value. A null value is stored under its key, because
     * HashMap accepts null values. An odd last argument has no partner and is dropped, so
     * body("a", "1", "b") gives {a=1}.
     */
    private static Map<String, String> body(String... keysAndValues) {
        Map<String, String> body = new HashMap<>();
        // The i + 1 bound stops the loop before reading past the array when the length is odd.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }

    /** Hands a page the screen loaded to it: a refresh replaces its list, otherwise it is appended. */
    public void loadData(Page<T> page, boolean isRefresh) {
        if (view != null) {
            view.update2loadData(isRefresh, page);
        }
    }

    public void showEditTextBody(CommentConfig config) {
        if (view != null) {
            // Always opens the input box; hiding it is left to the view, which does so after
            // sending.
            view.updateEditTextBodyVisible(android.view.View.VISIBLE, config);
        }
    }

    public void addFavort(WorkmateCircleItem item, final int circlePosition) {
        // The view gets only the position, not the returned like, so the view must rebuild the
        // post's state itself.
        service().addFavort(body("messageId", item.getMessageId()))
                .compose(RxJavaUtil.<ColleagueComment>applySchedulersAndHandleError())
                .subscribe(new Result<ColleagueComment>() {
                    @Override
                    public void onNext(ColleagueComment like) {
                        if (view != null) {
                            view.update2AddFavorite(circlePosition);
                        }
                    }
                });
    }

    public void deleteFavort(WorkmateCircleItem item, final int circlePosition, final String favortId) {
        // The view hears of the removal only on an explicit TRUE; FALSE or null is treated as not
        // done.
        service().deleteFavort(body("messageId", item.getMessageId(), "favortId", favortId))
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Result<Boolean>() {
                    @Override
                    public void onNext(Boolean done) {
                        if (view != null && Boolean.TRUE.equals(done)) {
                            view.update2DeleteFavort(circlePosition, favortId);
                        }
                    }
                });
    }

    /** Comments on the post of config, or (REPLY) answers its replyUser's comment. */
    public void addComment(String content, final CommentConfig config) {
        // replyCommentId is set only for a REPLY with a replyUser; otherwise it is null, so the
        // map still holds the key with a null value.
        String replyId = config.commentType == CommentConfig.Type.REPLY && config.replyUser != null
                ? config.replyUser.getCommentId() : null;
        // The view receives the server's new comment together with the position the config carried
        // when the box was opened.
        service().addComment(body("messageId", config.messageId, "content", content, "replyCommentId", replyId))
                .compose(RxJavaUtil.<ColleagueComment>applySchedulersAndHandleError())
                .subscribe(new Result<ColleagueComment>() {
                    @Override
                    public void onNext(ColleagueComment comment) {
                        if (view != null) {
                            view.update2AddComment(config.circlePosition, comment);
                        }
                    }
                });
    }

    public void deleteComment(final int circlePosition, final String commentId) {
        // Only the comment id goes to the server; the position is echoed back to the view so it
        // can find the post.
        service().deleteComment(body("commentId", commentId))
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Result<Boolean>() {
                    @Override
                    public void onNext(Boolean done) {
                        if (view != null && Boolean.TRUE.equals(done)) {
                            view.update2DeleteComment(circlePosition, commentId);
                        }
                    }
                });
    }

    public void deleteCircle(final String circleId) {
        service().deleteMessage(body("messageId", circleId))
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Result<Boolean>() {
                    @Override
                    public void onNext(Boolean done) {
                        if (view != null && Boolean.TRUE.equals(done)) {
                            view.update2DeleteCircle(circleId);
                        }
                    }
                });
    }

    /** Clears all circle messages; the view hears it as the deletion of "all". */
    public void deleteAllMessage() {
        // Sends an empty body; any value the server emits counts as success, unlike the single
        // deletions, which check for TRUE.
        service().emptyAllPromoteMsg(Collections.<String, String>emptyMap())
                .compose(RxJavaUtil.<Object>applySchedulersAndHandleError())
                .subscribe(new Result<Object>() {
                    @Override
                    public void onNext(Object done) {
                        if (view != null) {
                            view.update2DeleteCircle("all");
                        }
                    }
                });
    }

    /** A colleague's profile for the history header. */
    public void getMessageUserDetail(String userId) {
        service().getMessageUserDetail(body("userId", userId))
                .compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError())
                .subscribe(new Result<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        if (view != null) {
                            view.update2MessageUserDetail(userInfo);
                        }
                    }
                });
    }

    /** The circle's unread counts and the face of the latest notice, for the header's new-messages row. */
    public void getUnReadCount() {
        // Asks with isRead "false" so the answer counts only notices the user has not read.
        service().getUnreadCountFace(body("isRead", "false"))
                .compose(RxJavaUtil.<ColleagueComment>applySchedulersAndHandleError())
                .subscribe(new Result<ColleagueComment>() {
                    @Override
                    public void onNext(ColleagueComment unRead) {
                        // A null answer is ignored so the header keeps its previous counts.
                        if (view != null && unRead != null) {
                            view.updateUnRead(unRead);
                        }
                    }
                });
    }

    /** Uploads the picture at the path and makes it the circle's background. */
    public void updateBackground(String imgPath) {
        // Runs in two steps: the upload finishes first, then its signed URL is sent as the new
        // background. A null upload result sends a null URL rather than stopping the chain.
        FileUploadUtil.uploadFileAndGetResult(imgPath, false)
                .flatMap(uploaded -> service().updateCustomClgBg(body("customClgBgUrl",
                        uploaded == null ? null : uploaded.getSignedUrl())))
                .compose(RxJavaUtil.<String>applySchedulersAndHandleError())
                .subscribe(new Result<String>() {
                    @Override
                    public void onNext(String url) {
                        if (view != null) {
                            view.updateBackgroundBg(url);
                        }
                    }
                });
    }

    /** Shows a post (from the list named by from) with its author and text. */
    public void getColleagueDetail(String messageId, final Activity activity, String from) {
        service().getColleagueDetail(body("messageId", messageId, "from", from))
                .compose(RxJavaUtil.<WorkmateCircleItem>applySchedulersAndHandleError())
                .subscribe(new Result<WorkmateCircleItem>() {
                    @Override
                    public void onNext(WorkmateCircleItem item) {
                        // Skips the dialog when the activity is closing, since showing a dialog on
                        // a finishing activity would fail.
                        if (!activity.isFinishing()) {
                            new AlertDialog.Builder(activity).setTitle(item.getNickName()).setMessage(item.getContent()).show();
                        }
                    }
                });
    }

    /** Refreshes the coins the user can give (read with getCanUseCoinAmount()). */
    public void getUserScoreInfo() {
        service().getCanUseCoinAmount(Collections.<String, String>emptyMap())
                .compose(RxJavaUtil.<Integer>applySchedulersAndHandleError())
                .subscribe(new Result<Integer>() {
                    @Override
                    public void onNext(Integer amount) {
                        // A null amount is stored as 0.
                        canUseCoinAmount = amount == null ? 0 : amount;
                    }
                });
    }

    /** The coins last fetched. */
    public int getCanUseCoinAmount() {
        return canUseCoinAmount;
    }

    /**
     * Fetches the amount on the calling thread (not the main thread) and sends it to the handler
     * as the message's what; a failed call keeps the last amount.
     */
    public int getCanUseCoinAmount(Handler handler) {
        try {
            // This call does not use the shared transformer, so it checks the code itself: a
            // non-success code maps to null, which leaves the cached amount as it was.
            // toBlocking().first() waits for the answer on the calling thread.
            Integer amount = service().getCanUseCoinAmount(Collections.<String, String>emptyMap())
                    .map(response -> response.getCode() == ResponseModel.CODE_SUCCESS ? response.getResult() : null)
                    .toBlocking().first();
            if (amount != null) {
                canUseCoinAmount = amount;
            }
        } catch (RuntimeException e) {
            LogUtil.error("CirclePresenter", e);
        }
        // The handler is told even after a failure, so a waiting screen always gets an answer, in
        // that case the last known amount.
        if (handler != null) {
            handler.sendEmptyMessage(canUseCoinAmount);
        }
        return canUseCoinAmount;
    }

    public void imReward(final RewardInfo rewardInfo, final int circlePosition) {
        service().imReward(rewardInfo)
                .compose(RxJavaUtil.<RewardInfo>applySchedulersAndHandleError())
                .subscribe(new Result<RewardInfo>() {
                    @Override
                    public void onNext(RewardInfo result) {
                        // Subtracts locally instead of fetching again, floored at zero; with 30
                        // coins cached and a reward of 50 the cache becomes 0 rather than -20.
                        canUseCoinAmount = Math.max(0, canUseCoinAmount - rewardInfo.getRewardAmount());
                        if (view != null) {
                            // Reports the amount from the request, not from the server's
                            // RewardInfo.
                            view.updateReward(circlePosition, rewardInfo.getRewardAmount(), REWARD_TYPE_GIVEN);
                        }
                    }
                });
    }

    /** Logs failures; the screen keeps its state. */
    private abstract static class Result<R> implements Observer<R> {
        /**
         * Completion needs no handling because every subscriber does its work in onNext.
         */
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.error("CirclePresenter", e);
        }
    }
}
