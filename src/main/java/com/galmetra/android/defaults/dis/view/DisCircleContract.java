/*
 * Declares the callbacks the view side must handle. The update2 methods report the outcome of
 * deleting posts, liking, commenting and paging, keyed by a post's list position or its id. The
 * remaining methods show progress, errors, unread counts and the comment box.
 */
package com.galmetra.android.defaults.dis.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.mc.comp.listview.Page;

/**
 * The colleague-circle screens (posts of type T, or messages) as CirclePresenter drives them.
 */
public interface DisCircleContract {

    interface View<T> {
        void update2DeleteCircle(String circleId);

        void update2AddFavorite(int circlePosition);

        /**
         * Unlike the add callback, removing a like also carries the like's id.
         */
        void update2DeleteFavort(int circlePosition, String favortId);

        void update2AddComment(int circlePosition, ColleagueComment addItem);

        void update2DeleteComment(int circlePosition, String commentId);

        /**
         * The page holds the loaded items.
         */
        void update2loadData(boolean loadType, Page<T> page);

        void update2MessageUserDetail(UserInfo userInfo);

        void updateBackgroundBg(String imgPath);

        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        void updateReward(int circlePosition, int rewardCount, int type);

        void updateUnRead(ColleagueComment unRead);

        /** Loads a page on the calling (worker) thread. */
        Page<T> loadDataForPage(Page<T> page);

        void gotoElsDetail(ElsCourseInfo courseInfo);

        void showProgress();

        void hideProgress();

        void showErrorMessage(AppErrorInfo errorInfo);
    }
}
