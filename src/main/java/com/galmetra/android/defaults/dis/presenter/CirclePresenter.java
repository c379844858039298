package com.galmetra.android.defaults.dis.presenter;

import android.os.Handler;

import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.api.DisService;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;

import rx.Observer;

/**
 * Actions on colleague-circle posts (likes, comments, rewards, deleting); each server answer is
 * handed to the {@link View}.
 */
public class CirclePresenter<T> {

    /** The screen showing the posts. */
    public interface View {
        /** Opens (VISIBLE) the comment box for config. */
        void updateEditTextBodyVisible(int visibility, CommentConfig config);

        void update2AddFavorite(int circlePosition, ColleagueComment like);

        void update2DeleteFavort(int circlePosition, String favortId);

        void update2DeleteComment(int circlePosition, String commentId);

        void update2DeleteCircle(String circleId);

        void update2Reward(int circlePosition, RewardInfo rewardInfo);
    }

    private final View view;
    private volatile int canUseCoinAmount;

    public CirclePresenter(View view) {
        this.view = view;
    }

    private DisService service() {
        return ServiceManager.getService(DisService.class);
    }

    public void showEditTextBody(CommentConfig config) {
        if (view != null) {
            view.updateEditTextBodyVisible(android.view.View.VISIBLE, config);
        }
    }

    public void addFavort(WorkmateCircleItem item, final int circlePosition) {
        service().addFavort(item.getMessageId())
                .compose(RxJavaUtil.<ColleagueComment>applySchedulersAndHandleError())
                .subscribe(new Result<ColleagueComment>() {
                    @Override
                    public void onNext(ColleagueComment like) {
                        if (view != null) {
                            view.update2AddFavorite(circlePosition, like);
                        }
                    }
                });
    }

    public void deleteFavort(WorkmateCircleItem item, final int circlePosition, final String favortId) {
        service().deleteFavort(item.getMessageId(), favortId)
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

    public void deleteComment(final int circlePosition, final String commentId) {
        service().deleteComment(commentId)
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
        service().deleteMessage(circleId)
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

    /** Refreshes the coins the user can give (read with getCanUseCoinAmount()). */
    public void getUserScoreInfo() {
        service().getCanUseCoinAmount()
                .compose(RxJavaUtil.<Integer>applySchedulersAndHandleError())
                .subscribe(new Result<Integer>() {
                    @Override
                    public void onNext(Integer amount) {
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
            Integer amount = service().getCanUseCoinAmount()
                    .map(response -> response.getCode() == 1001 ? response.getResult() : null)
                    .toBlocking().first();
            if (amount != null) {
                canUseCoinAmount = amount;
            }
        } catch (RuntimeException e) {
            LogUtil.error("CirclePresenter", e);
        }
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
                        canUseCoinAmount = Math.max(0, canUseCoinAmount - rewardInfo.getRewardAmount());
                        if (view != null) {
                            view.update2Reward(circlePosition, result == null ? rewardInfo : result);
                        }
                    }
                });
    }

    /** Logs failures; the screen keeps its state. */
    private abstract static class Result<R> implements Observer<R> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.error("CirclePresenter", e);
        }
    }
}
