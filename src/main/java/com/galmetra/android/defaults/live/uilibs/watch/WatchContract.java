/*
 * Splits the watch screen into three view roles and one presenter role. WatchLiveActivity plays
 * all three view roles. Its buttons and dialogs call presenter methods of the same names, such as
 * start, onWatchBtnClick, signIn and replyInvite, and the presenter answers by calling back into
 * the views.
 */
package com.galmetra.android.defaults.live.uilibs.watch;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.galmetra.android.defaults.live.domain.OpenVHallUser;
import com.galmetra.android.defaults.live.uilibs.util.emoji.InputUser;
import com.vhall.business.ChatServer;
import com.vhall.business.MessageServer;
import com.vhall.business.data.Survey;

import java.util.List;

public interface WatchContract {

    /**
     * Whiteboard and slide messages and the switch between them; the watch activity accepts these
     * and draws nothing.
     */
    interface DocumentView {
        void paintBoard(MessageServer.MsgInfo msgInfo);

        void paintPPT(MessageServer.MsgInfo msgInfo);

        void showType(int type);
    }

    /**
     * The player side: the container to play in, play state, orientation, reward total and lottery
     * dialogs. changeOrientation returns the orientation it requested. showDialogStatus takes 1
     * for a running lottery and otherwise a list of winners.
     */
    interface LiveView {
        void setPresenter(LivePresenter presenter);

        Activity getmActivity();

        ViewGroup getWatchLayout();

        void startWatchLive();

        void setPlayPicture(boolean state);

        void showLoading(boolean isShow);

        void setDownSpeed(String speed);

        void showToast(String content);

        void addDanmu(String danmu);

        int changeOrientation();

        void changeRewardTotal(String total);

        void showDefinitionAvailable(int[] definitions);

        void showRadioButton(int[] definitions);

        void showDialogStatus(int status, List lotteries);

        void showWatchCount(ChatServer.ChatInfo chatInfo);

        void updatePersonalDataForFinishLive();
    }

    /**
     * Host-started interactions: notices, sign-in with its window in seconds, surveys, hand
     * raising with a countdown in seconds, invitations and the list of users to reward.
     */
    interface WatchView {
        void setPresenter(LivePresenter presenter);

        void showToast(String content);

        void showChatView(boolean isShow, InputUser user, int type);

        void showNotice(String content);

        void showOnlineNotice(String content);

        void showSignIn(String signId, int startTime);

        void dismissSignIn();

        void showSurvey(String title, String url);

        void showSurvey(Survey survey);

        void dismissSurvey();

        void isShowHand(boolean isShow);

        void refreshHand(int second);

        void showInvited();

        void enterInteractive();

        void setShowDetail(boolean isShow);

        void showChatReaNotice(boolean isShow);

        void showDocReaNotice(boolean isShow);

        void showRewardDialog(List<OpenVHallUser> users);
    }

    /**
     * replyInvite takes 1 to accept and 0 to decline. In the watch activity, start runs once on
     * creation and onDestory runs on destruction.
     */
    interface LivePresenter {
        void start();

        void onWatchBtnClick();

        void showChatView(boolean isShow, InputUser user, int type);

        void showReward();

        void sendTotalCoin(String webinarId, String userId);

        void onSwitchPixel(String pix);

        void onMobileSwitchRes(String res);

        int setScaleType();

        int changeOriention();

        void onDestory();

        void submitLotteryInfo(String id, String name, String phone, String address);

        String getCurrentPixel();

        int getScaleType();

        void listUserByRoomId(String accountId, String webinarId, Context context);

        void onRaiseHand();

        void initWatch();

        void startWatch();

        void stopWatch();

        void getUserStatisticsNew();

        void signIn(String signId);

        void submitSurvey(Survey survey, String answer);

        void replyInvite(int status);
    }
}
