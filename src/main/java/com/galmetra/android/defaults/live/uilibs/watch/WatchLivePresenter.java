/*
 * Runs a VHall live-watch screen. It lazily builds one WatchLive player, routes that player's
 * playback, message-server and chat callbacks back into the attached views, and forwards user
 * actions to the VHall SDK or to the app's VHallLiveService through Rx. Those actions are play and
 * stop, chat, questions, surveys, sign-in, lottery, raising a hand and rewards. initWatch has to
 * succeed before playback starts: its success callback clears the chat lists, loads Q&A and chat
 * history, picks the document mode and only then asks the live view to start watching. Shared
 * state includes isWatching (driven by player state callbacks), isHand with its countdown timer, a
 * list of pending online names drained through a Handler, and mSubscription, which holds only the
 * most recent Rx request.
 */
package com.galmetra.android.defaults.live.uilibs.watch;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.domain.OpenVHallUser;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.chat.ChatContract;
import com.galmetra.android.defaults.live.uilibs.chat.MessageChatData;
import com.galmetra.android.defaults.live.uilibs.util.emoji.InputUser;
import com.galmetra.android.defaults.live.util.LiveRewardFailDialog;
import com.galmetra.android.defaults.live.util.LiveRewardSuccessDialog;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.vhall.business.ChatServer;
import com.vhall.business.MessageServer;
import com.vhall.business.VhallSDK;
import com.vhall.business.WatchLive;
import com.vhall.business.common.Constants;
import com.vhall.business.data.RequestCallback;
import com.vhall.business.data.Survey;
import com.vhall.business.data.source.SurveyDataSource;
import com.vhall.player.VHPlayerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observer;
import rx.Subscription;

/**
 * Implements both the watch and the chat presenter contracts, so one instance serves the live,
 * watch, chat, landscape chat and question views.
 */
public class WatchLivePresenter implements WatchContract.LivePresenter, ChatContract.ChatPresenter {

    private final static String TAG = "WatchLivePresenter";
    /**
     * Holds only the most recently started Rx request; sendTotalCoin, listUserByRoomId, rewardLive
     * and getUserStatisticsNew each overwrite it, so detachModel can unsubscribe just the latest
     * one.
     */
    protected Subscription mSubscription;

    public int chatEvent = 1;

    /**
     * True while the viewer has a hand raised; onRaiseHand sends 0 when this is true and 1 when
     * false, and the flag changes only inside the success callback.
     */
    private boolean isHand = false;
    /**
     * Countdown length in seconds that startDownTimer receives after a successful raise.
     */
    private int durationSec = 30;
    /**
     * One Timer shared by every TimerTask3s scheduled from online chat events; detachModel cancels
     * it together with all of its tasks.
     */
    private final Timer timer = new Timer();// 3秒定时器
    /**
     * Names of users reported online since the last notice; ChatCallback appends to it on its
     * thread and onLineHandler reads and clears it.
     */
    private List<String> onLineInfoList = new ArrayList<>();

    /**
     * Supplies the watch room id, user identity, key, buffer delay and VHall user id used by the
     * SDK calls below.
     */
    private Param params;

    WatchContract.DocumentView mDocumentView;
    private WatchContract.LiveView mLiveView;
    ChatContract.ChatView mQuestionView;
    ChatContract.ChatView mChatView;
    ChatContract.ChatView mLandscapeChatView;
    WatchContract.WatchView mWatchView;

    /**
     * Created on first use by getWatchLive and reused for every later call.
     */
    private WatchLive watchLive;

    /**
     * Set true on the player's START state and false on STOP, on player error -1 and in stopWatch;
     * onWatchBtnClick and onSwitchPixel branch on it.
     */
    public boolean isWatching = false;
    /**
     * Filled by listUserByRoomIdSuccess only when the server returns a non-empty list; showReward
     * opens its dialog only once this holds users.
     */
    private List<OpenVHallUser> openVHallUsers;
    /**
     * Coin amount from the last successful getUserStatisticsNew response; stays 0 until one
     * arrives.
     */
    public int totalCoin;
    
    /**
     * Stores the views and params, then registers this presenter with five views; the document
     * view is kept but not given a setPresenter call.
     */
    public WatchLivePresenter(WatchContract.LiveView liveView, WatchContract.DocumentView documentView, ChatContract.ChatView chatView,
                              ChatContract.ChatView landscapeChatView, ChatContract.ChatView questionView, WatchContract.WatchView watchView, Param params) {
        this.params = params;
        mLiveView = liveView;
        mDocumentView = documentView;
        mWatchView = watchView;
        mQuestionView = questionView;
        mChatView = chatView;
        mLandscapeChatView = landscapeChatView;

        mWatchView.setPresenter(this);
        mLiveView.setPresenter(this);
        mChatView.setPresenter(this);
        mLandscapeChatView.setPresenter(this);
        mQuestionView.setPresenter(this);
    }

    /**
     * Drops the live, document, chat, landscape chat and question views while leaving mWatchView
     * set, then unsubscribes the latest Rx request and cancels the shared timer with every
     * TimerTask3s on it.
     */
    protected void detachModel() {
        mLiveView = null;
        mDocumentView = null;
        mChatView = null;
        mLandscapeChatView = null;
        mQuestionView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void start() {
        initWatch();
    }

    @Override
    public void onWatchBtnClick() {
        if (isWatching) {
            stopWatch();
        } else {
            if (getWatchLive().isAvaliable()) {
                startWatch();
            } else {
                initWatch();
            }
        }
    }

    @Override
    public void showChatView(boolean isShow,InputUser user,int type) {
        mWatchView.showChatView(isShow,user,type);
    }

    @Override
    public void showReward() {
        // Does nothing until listUserByRoomId has stored a non-empty user list.
        if (ListUtil.isNotEmptyList(openVHallUsers)) {
            mWatchView.showRewardDialog(openVHallUsers);
        }
    }

    @Override
    public void sendTotalCoin(String webinarId, String userId) {
        // Fetches the tip total for the webinar and user and shows it on the live view as text;
        // errors are only printed.
        mSubscription = ServiceManager.getService(VHallLiveService.class)
                .getTipAmount(webinarId, userId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        mLiveView.changeRewardTotal(String.valueOf(integer));
                    }
                });
    }

    @Override
    public void sendChat(String msg) {
        getWatchLive().sendChat(msg, new RequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String msg) {
                // Empty SDK error messages are dropped; non-empty ones are toasted on whichever
                // chat views are still attached.
                if (StringUtils.isNotEmpty(msg)) {
                    if (mChatView != null) {
                        mChatView.showToast(msg);
                    }
                    if (mLandscapeChatView != null) {
                        mLandscapeChatView.showToast(msg);
                    }
                }
            }
        });
    }

    @Override
    public void sendQuestion(String msg) {
        // Questions need a VHall SDK login; without one a login toast is shown and nothing is
        // sent.
        if (!VhallSDK.isLogin()) {
            Toast.makeText(mLiveView.getmActivity(), ResourcesUtils.getString(R.string.live_to_login),Toast.LENGTH_SHORT).show();
            return;
        }
        getWatchLive().sendQuestion(msg, new RequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String msg) {
                mQuestionView.showToast(msg);
            }
        });
    }

    @Override
    public void onLoginReturn() {
        // Re-runs the full initWatch sequence when the login screen returns.
        initWatch();
    }

    /**
     * 设置问卷
     * @param display_title
     * @param url
     */
    @Override
    public void showSurvey(String display_title, String url) {

        mWatchView.showSurvey(display_title, url);
    }

    @Override
    public void showSurvey(final String surveyId) {
        // Survey lookup needs a VHall user id; without one a login toast is shown and the SDK is
        // not called.
        if (TextUtils.isEmpty(params.userVhallId)) {
            mLiveView.showToast(ResourcesUtils.getString(R.string.live_to_login));
            return;
        }
        VhallSDK.getSurveyInfo(surveyId, new SurveyDataSource.SurveyInfoCallback() {
            @Override
            public void onSuccess(Survey survey) {
                mWatchView.showSurvey(survey);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Fetch errors are toasted on both the portrait and the landscape chat views.
                mChatView.showToast(msg);
                mLandscapeChatView.showToast(msg);
            }
        });
    }

    /**
     * Returns early when the requested definition already equals the current one and force is
     * false. Otherwise it flags a PC-side definition switch, schedules a restart in 500 ms and
     * then stops current playback. Message event 5 calls this with "same".
     */
    @Override
    /**
     * 画质选择监听
     */
    public void onSwitchPixel(String definition) {
        if (getWatchLive().getDefinition().equals(definition)&&!force){
            return;
        }
        getWatchLive().setPCSwitchDefinition();
        // The restart is posted before the stop below runs, so it fires after stopWatch has
        // cleared isWatching; it starts playback only if the player is still stopped and the
        // activity is not finishing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isWatching && mLiveView != null && !mLiveView.getmActivity().isFinishing()) {
                    startWatch();
                }
            }
        }, 500);
        // When the activity is finishing, playback is not stopped here, and the delayed task skips
        // its restart too.
        if (mLiveView.getmActivity().isFinishing()){
            return;
        }
        if (isWatching) {
            stopWatch();
        }
    }
    @Override
    public void onMobileSwitchRes(String definitionCode) {
        // Uses the same early return as onSwitchPixel; otherwise it clears force and sets the
        // definition on the player directly, without a stop and restart.
        if (getWatchLive().getDefinition().equals(definitionCode)&&!force){
            return;
        }
        force=false;
        getWatchLive().setDefinition(definitionCode);
    }

    /**
     * Cycle of draw modes used by setScaleType: aspect fit, aspect fill, none; currentPos counts
     * presses starting from index 0, which is aspect fit.
     */
    int[] scaleTypes={Constants.DrawMode.kVHallDrawModeAspectFit.getValue(),Constants.DrawMode.kVHallDrawModeAspectFill.getValue(),Constants.DrawMode.kVHallDrawModeNone.getValue()};
    int currentPos=0;
    private int scaleType=Constants.DrawMode.kVHallDrawModeAspectFit.getValue();

    @Override
    public int setScaleType() {
        currentPos++;
        scaleType=scaleTypes[(currentPos)%scaleTypes.length];
        getWatchLive().setScaleType(scaleType);
        return scaleType;
    }
    @Override
    public int changeOriention() {
        int orientaion=mLiveView.changeOrientation();
        if (orientaion!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mWatchView.setShowDetail(false);
        } else {
            mWatchView.setShowDetail(true);
        }
        return orientaion;
    }

    @Override
    public void onDestory() {
        // Goes through getWatchLive, so if no player exists yet one is built just to be destroyed.
        getWatchLive().destory();
    }

    @Override
    public void submitLotteryInfo(String lotteryId, String name, String phone, String address) {
        // Lottery info needs a lottery id and a name; phone and address may be empty, and SDK
        // errors are ignored.
        if (TextUtils.isEmpty(lotteryId)||TextUtils.isEmpty(name)){
            return;
        }
        VhallSDK.submitLotteryInfo(lotteryId, name, phone, address, new RequestCallback() {
            @Override
            public void onSuccess() {
                mLiveView.showToast(ResourcesUtils.getString(R.string.live_submit_success));
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public String getCurrentPixel() {
        return getWatchLive().getDefinition();
    }

    @Override
    public int getScaleType(){
        // Returns the player's current draw mode, or -1 when getWatchLive yields null.
        if (getWatchLive()!=null){
            return getWatchLive().getScaleType();
        }else{
            return -1;
        }
    }

    @Override
    public void listUserByRoomId(String accountId, String webinarId, Context context) {
        // Loads the room's users for the reward dialog; errors and null or empty results leave the
        // previous list in place.
        mSubscription = ServiceManager.getService(VHallLiveService.class)
                .listUserByRoomId(accountId, webinarId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<OpenVHallUser>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<OpenVHallUser> openVHallUsers) {
                        if (openVHallUsers != null && openVHallUsers.size() != 0) {
                           listUserByRoomIdSuccess(openVHallUsers);
                        }
                    }
                });
    }

    public void listUserByRoomIdSuccess(List<OpenVHallUser> openVHallUsers) {
        this.openVHallUsers = openVHallUsers;
    }

    @Override
    public void onRaiseHand() {
        getWatchLive().onRaiseHand(params.watchId, isHand ? 0 : 1, new RequestCallback() {
            @Override
            public void onSuccess() {
                if (isHand) {
                    isHand = false;
                    mWatchView.refreshHand(0);
                    if (onHandDownTimer != null) {
                        onHandDownTimer.cancel();
                    }
                } else {
                    Log.e(TAG, "举手成功");
                    startDownTimer(durationSec);
                    isHand = true;
                }
            }

            @Override
            public void onError(int code, String msg) {
                mWatchView.isShowHand(false);
            }
        });
    }

    CountDownTimer onHandDownTimer;

    /**
     * Total length is mDurationSec * 1000 + 1080 ms with a 1 s tick; for 30 s that is 31080 ms.
     * The first tick reads about 31080, giving 31 - 1 = 30, so the display starts at the full
     * duration and counts down.
     */
    public void startDownTimer(int mDurationSec) {
        onHandDownTimer = new CountDownTimer((mDurationSec * 1000) + 80 + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to millisUntilFinished before the integer division by 1000, so
                // partial seconds are truncated.
                mWatchView.refreshHand(((int) millisUntilFinished / 1000) - 1);
            }

            @Override
            public void onFinish() {
                onHandDownTimer.cancel();
                // With isHand still true, this call lowers the hand once the countdown runs out.
                onRaiseHand();
            }
        };
        onHandDownTimer.start();
    }

    @Override
    public void initWatch() {
        // Passes the player from getWatchLive into the SDK together with the room and user params.
        // The success callback runs its steps in a fixed order, ending with
        // mLiveView.startWatchLive once everything else is loaded.
        VhallSDK.initWatch(params.watchId, params.userCustomId, params.userName, params.key, getWatchLive(),1, new RequestCallback() {
            @Override
            public void onSuccess() {
                //是否允许上麦
                if (getWatchLive().isAllowHand().compareTo("1") == 0) {
                    mWatchView.isShowHand(true);
                } else {
                    mWatchView.isShowHand(false);
                }

                // Hand visibility is set before this check because mWatchView stays attached after
                // detachModel while the other views are nulled.
                if (mLiveView == null) {
                    return;
                }
                // Refreshes the definitions list, clears both chat lists so history is not
                // appended twice, then loads Q&A, picks the document mode and loads chat history
                // before playback starts.
                mLiveView.showDefinitionAvailable(getWatchLive().getDefinitionAvailable());

                mChatView.clearChatData();
                mLandscapeChatView.clearChatData();
                getAnswerList();
                operationDocument();
                getChatHistory();

                mLiveView.startWatchLive();
            }

            @Override
            public void onError(int code, String msg) {
                if (mLiveView != null && StringUtils.isNotEmpty(msg)) {
                    mLiveView.showToast(msg);
                }
            }
        });
    }

    @Override
    public void startWatch() {
        // isWatching is not set here; it turns true only when the player reports the START state.
        getWatchLive().start();
    }

    @Override
    public void stopWatch() {
        // Does nothing unless playing; the flag and play icon are updated right away instead of
        // waiting for the STOP callback.
        if (isWatching) {
            getWatchLive().stop();
            isWatching = false;
            mLiveView.setPlayPicture(isWatching);
        }
    }

    /**
     * Builds the player on first use, bound to mLiveView's activity and layout at that moment, so
     * the first call needs the live view attached. It uses the buffer delay from params and a 5 s
     * connect timeout, and routes player, message and chat events to the three inner callbacks.
     */
    public WatchLive getWatchLive() {
        if (watchLive == null) {
            watchLive = new WatchLive.Builder()
                    .context(mLiveView.getmActivity())
                    .containerLayout(mLiveView.getWatchLayout())//播放容器
                    .bufferDelay(params.bufferSecond)
                    .callback(new WatchCallback())//播放事件监听
                    .messageCallback(new MessageEventCallback())//msg事件
                    .connectTimeoutMils(5 * 1000)
                    .chatCallback(new ChatCallback())//聊天事件回调
                    .build();
        }
        return watchLive;
    }

    /**
     * 礼物打赏
     *
     * @param context
     * @param webinarId
     * @param userId
     * @param receiverUserId
     * @param counts
     * @param giftId
     */
    public void rewardLive(final Context context, String webinarId, String userId, String
            receiverUserId, int counts, String giftId, String remark, final String toUserName) {
        // Sends a gift reward. On error, and on a true result, a fail or success dialog appears
        // only while the LIVE_IS_WATCH preference is true. Every true result also posts a chat
        // line with the recipient's name and gift count through sendChat; a false result does
        // nothing.
        mSubscription = ServiceManager.getService(VHallLiveService.class)
                .rewardLive(webinarId, userId, receiverUserId, counts, giftId, remark)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if ((boolean) TbcSharedpreferences.get("LIVE_IS_WATCH", false)) {
                            LiveRewardFailDialog liveRewardFailDialog = new LiveRewardFailDialog(context);
                            liveRewardFailDialog.show();
                        }
                    }

                    @Override
                    public void onNext(Boolean statuCode) {
                        if (statuCode) {
                            if ((boolean) TbcSharedpreferences.get("LIVE_IS_WATCH", false)) {
                                LiveRewardSuccessDialog liveRewardFailDialog = new LiveRewardSuccessDialog(context);
                                liveRewardFailDialog.show();
                            }

                            String sendMsg = context.getString(R.string.live_reward_count_people, toUserName, counts);
                            sendChat(sendMsg);
                        }
                    }
                });
    }

    private void getAnswerList(){
        // Loads earlier Q&A into the question view with list type 2; failures are ignored.
        VhallSDK.getAnswerList(params.watchId, new ChatServer.ChatRecordCallback() {
            @Override
            public void onDataLoaded(List<ChatServer.ChatInfo> chats) {
                mQuestionView.notifyDataChangedQe(2, chats);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    @Override
    public void getUserStatisticsNew() {
        // Only stores the coin amount for the current app user; errors and null responses leave
        // totalCoin unchanged.
        mSubscription = ServiceManager.getService(VHallLiveService.class)
                .getUserStatisticsNew(MainApplication.getCurrentUserId())
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<UserStatistics>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserStatistics userStatistics) {
                        if (userStatistics != null) {
                            totalCoin = userStatistics.getCoinAmount();
                        }
                    }
                });
    }

    @Override
    public void signIn(String signId) {
        // On success it confirms with a toast and closes the sign-in dialog; on error only the SDK
        // message is toasted and the dialog stays open.
        VhallSDK.performSignIn(params.watchId, signId, new RequestCallback() {
            @Override
            public void onSuccess() {
                mLiveView.showToast(ResourcesUtils.getString(R.string.live_sign_success));
                mWatchView.dismissSignIn();
            }

            @Override
            public void onError(int i, String s) {
                mLiveView.showToast(s);
            }
        });
    }

    /**
     * 提交问卷信息
     *
     * @param survey
     * @param answer
     */
    @Override
    public void submitSurvey(Survey survey, String answer) {
        // A null survey is ignored, and submission needs a VHall user id, otherwise a login toast
        // is shown.
        if (survey == null) {
            return;
        }
        if (TextUtils.isEmpty(params.userVhallId)) {
            mLiveView.showToast(ResourcesUtils.getString(R.string.live_to_login));
            return;
        }
        VhallSDK.submitSurveyInfo(getWatchLive(), survey.surveyid, answer, new RequestCallback() {
            @Override
            public void onSuccess() {
                mLiveView.showToast(ResourcesUtils.getString(R.string.live_submit_success));
                mWatchView.dismissSurvey();
                mChatView.hideLiveSurveyTip();
            }

            @Override
            public void onError(int code, String msg) {
                mLiveView.showToast(msg);
                // An error with code 10821 also closes the survey dialog; the chat survey tip is
                // hidden after both success and error.
                if (code == 10821) {
                    mWatchView.dismissSurvey();
                }
                mChatView.hideLiveSurveyTip();
            }
        });
    }

    @Override
    public void replyInvite(int status) {
        // Forwards the viewer's answer to a co-host invitation; only failures are reported, as a
        // toast with the SDK message.
        getWatchLive().replyInvitation(params.watchId, status, new RequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {
                mWatchView.showToast("上麦状态反馈异常，errorMsg:" + s);
            }
        });
    }

    /**
     * Maps player flags to a document mode: no document gives 2, a document with a whiteboard
     * gives 1, and a document without one gives 0. Called after initWatch succeeds and on message
     * event 26.
     */
    private void operationDocument(){
        if (!getWatchLive().isUseDoc()){
            mDocumentView.showType(2);
        }else{
            if (getWatchLive().isUseBoard()){
                mDocumentView.showType(1);
            }else{
                mDocumentView.showType(0);
            }
        }
    }

    private void getChatHistory(){
        // Converts every loaded ChatInfo into MessageChatData and pushes the same list, with type
        // 1, to each attached chat view; failures are only logged.
        getWatchLive().acquireChatRecord(true, new ChatServer.ChatRecordCallback() {
            @Override
            public void onDataLoaded(List<ChatServer.ChatInfo> chats) {
                List<MessageChatData> data = new ArrayList<MessageChatData>();
                for (ChatServer.ChatInfo info : chats) {
                    data.add(MessageChatData.getChatData(info));
                }
                if (mChatView != null) {
                    mChatView.notifyDataChangedChat(1, data);
                }
                if (mLandscapeChatView != null) {
                    mLandscapeChatView.notifyDataChangedChat(1, data);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtil.error(TAG, "onFailed->" + code + ":" + msg);
            }
        });
    }

    @Override
    public void onFreshData() {
    }

    /**
     * When true, onSwitchPixel and onMobileSwitchRes skip their same-definition early return;
     * onMobileSwitchRes resets it to false.
     */
    boolean force=false;

    /**
     * Built when the presenter is created, so it handles messages on that thread's Looper. On
     * message 100 it turns pending names into one notice: a single name uses the one-user text,
     * while for example ["A","B","C"] uses the plural text with "A" and 3. It then clears the
     * list; an empty list shows nothing.
     */
    Handler onLineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (onLineInfoList != null && onLineInfoList.size() > 0) {
                    String message = "";
                    if (onLineInfoList.size() > 1) {
                        message = ResourcesUtils.getString(R.string.live_online_notice_more, onLineInfoList.get(0), onLineInfoList.size());
                    } else {
                        message = ResourcesUtils.getString(R.string.live_online_notice, onLineInfoList.get(0));
                    }
                    mWatchView.showOnlineNotice(message);
                    onLineInfoList.clear();
                }
            }
        }
    };

    /**
     * Runs on the Timer thread and only posts message 100, so the notice itself is shown from
     * onLineHandler's thread.
     */
    class TimerTask3s extends TimerTask {
        @Override
        public void run() {
            onLineHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Maps player states to isWatching, the loading indicator and the play icon; states other than
     * START and STOP are ignored.
     */
    private class WatchCallback implements VHPlayerListener {

        @Override
        public void onStateChanged(com.vhall.player.Constants.State newState) {
            switch (newState) {
                case START:
                    isWatching = true;
                    mLiveView.showLoading(false);
                    mLiveView.setPlayPicture(isWatching);
                    break;
                case STOP:
                    isWatching = false;
                    mLiveView.showLoading(false);
                    mLiveView.setPlayPicture(isWatching);
                    break;
            }
        }

        @Override
        public void onError(int errorId, int extraCode, String extraMsg) {
            // Only error id -1 is handled; it resets playback state and toasts the extra message
            // on the watch view.
            if (errorId == -1) {
                isWatching = false;
                mLiveView.showLoading(false);
                mLiveView.setPlayPicture(isWatching);
                mWatchView.showToast(extraMsg);
            }
        }

        @Override
        public void onEvent(int eventId, String msg) {
            // Event -262 updates the download-speed label; -261 only parses its payload as a JSON
            // array, and -260 and -265 are only logged.
            switch (eventId) {
                case -262://网速事件
                    mLiveView.setDownSpeed("速率" + msg + "/kbps");
                    break;
                case -261:
                    try {
                        JSONArray jsonArray = new JSONArray(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -260:
                    Log.i(TAG, msg);
                    break;
                case -265:
                    Log.i(TAG, msg);
                    break;
            }
        }
    }

    /**
     * Connection lifecycle callbacks are left empty; onEvent dispatches room events by numeric
     * code and ignores unlisted codes.
     */
    private class MessageEventCallback implements MessageServer.Callback {

        @Override
        public void onMsgServerConnected() {

        }

        @Override
        public void onConnectFailed() {

        }

        @Override
        public void onMsgServerClosed() {

        }

        @Override
        public void onEvent(MessageServer.MsgInfo info) {
            switch (info.event) {
                case 0://直播结束
                    // Ending the broadcast toasts, stops playback and lets the live view refresh
                    // personal data.
                    mLiveView.showToast(ResourcesUtils.getString(R.string.live_broad_finish));
                    stopWatch();
                    mLiveView.updatePersonalDataForFinishLive();
                    break;
                case 5://清晰度操作
                    // Refreshes the definition choices, then calls onSwitchPixel("same"), which
                    // stops and restarts playback after 500 ms unless the current definition
                    // equals "same" and force is false.
                    mLiveView.showRadioButton(getWatchLive().getDefinitionAvailable());
                    onSwitchPixel("same");
                    break;
                case 6://文档
                case 24:
                case 25:
                case 32:
                    // Document events paint the slide only while the document view is attached,
                    // but the document notice dot is set either way.
                    if (mDocumentView != null) {
                        mDocumentView.paintPPT(info);
                    }
                    mWatchView.showDocReaNotice(true);
                    break;
                case 19: // 白板
                case 20:
                case 21:
                case 22:
                case 23:
                    // Whiteboard events store the show type on the player before painting, so a
                    // later operationDocument reads the updated flag.
                    getWatchLive().setIsUseBoard(info.showType);
                    if (mDocumentView!=null){
                        mDocumentView.paintBoard(info);
                    }
                    break;
                case 26:
                    // Stores the new document flag on the player, then recomputes the document
                    // mode from it.
                    getWatchLive().setIsUseDoc(info.watchType);
                    operationDocument();
                    break;
                case 9://通告
                    mWatchView.showNotice(info.content);
                    LogUtil.debug(TAG, "notice:"+info.content);
                    break;
                case 17://提问
                        // Status 0 shows the questions-closed text; any other status shows the
                        // questions-started text.
                        String toast=ResourcesUtils.getString(info.status==0? R.string.live_closed_question:R.string.live_started_question);
                        mLiveView.showToast( toast);
                    break;
                case 16://签到
                    // The sign-in dialog needs both an id and a show time; the time goes through
                    // parseTime with a default of 30.
                    if (!TextUtils.isEmpty(info.id) && !TextUtils.isEmpty(info.sign_show_time)) {
                        mWatchView.showSignIn(info.id, parseTime(info.sign_show_time,30));
                    }
                    break;
                case 7:// 开始抽奖
                    mLiveView.showDialogStatus(1, info.lotteries);
                    break;
                case 8: // 抽奖结果
                    mLiveView.showDialogStatus(2, info.lotteries);
                    break;

                case 18:
                    // Adds a survey entry, with a URL built by the SDK, to the portrait chat view
                    // only.
                    MessageChatData messageData = new MessageChatData();
                    messageData.event = "survey";
                    messageData.setUrl(VhallSDK.getSurveyUrl(info.id, info.webinar_id, info.user_id));
                    messageData.setId(info.id);
                    mChatView.notifyDataChangedChat(messageData);
                    break;
                case 48:
                    // Any non-zero status shows the raise-hand control; status 0 hides it.
                    mWatchView.isShowHand(info.status == 0 ? false : true);
                    break;
                case 50:
                    // Entering interactive mode resets a raised hand and cancels its countdown, if
                    // one was ever created, and then stops the player.
                    mWatchView.enterInteractive();
                    if (onHandDownTimer != null) {
                        isHand = false;
                        onHandDownTimer.cancel();
                        mWatchView.refreshHand(0);
                    }
                    getWatchLive().stop();
                    break;
                case 53:
                    mWatchView.showInvited();
                    break;
            }
        }

        /**
         * 解析时间，结果为0时取默认值，解析失败时为0
         * @param min 默认参数值
         * @return
         */
        public int parseTime(String s, int min) {
            // For example "45" returns 45, "0" returns min (30 when called from event 16), and
            // "abc" throws, is caught and returns 0.
            int istime = 0;
            try {
                istime = Integer.parseInt(s);
                if (istime == 0) {
                    istime = min;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return istime;
        }
    }

    /**
     * Connection events are only logged; onChatMessageReceived dispatches on the event string and
     * ignores unlisted events.
     */
    private class ChatCallback implements ChatServer.Callback {

        @Override
        public void onChatServerConnected() {
            LogUtil.debug(TAG, " ChatServerConnected");
        }

        @Override
        public void onConnectFailed() {
            LogUtil.debug(TAG, " onConnectFailed -----");
        }

        @Override
        public void onChatServerClosed() {
            LogUtil.debug(TAG, " onChatServerClosed -----");
        }

        @Override
        public void onChatMessageReceived(ChatServer.ChatInfo chatMessage) {
            LogUtil.debug(TAG, " onChatMessageReceived -----");
            switch (chatMessage.event) {
                case "online":
                    if (mLiveView != null) {
                        mLiveView.showWatchCount(chatMessage);
                    }
                    // The name is queued even after detachModel, but it is shown only when a
                    // scheduled TimerTask3s fires.
                    onLineInfoList.add(chatMessage.user_name);
                    // Each online event while the views are attached schedules a task that first
                    // runs after 3000 ms and then repeats every 3000 ms on the shared timer. The
                    // tasks only post message 100; the notice shows only when names are pending.
                    if (mLiveView != null) {
                        timer.schedule(new TimerTask3s(), 3000, 3000);
                    }
                    break;
                case "offline":
                    if (mLiveView != null) {
                        mLiveView.showWatchCount(chatMessage);
                    }
                    break;
                case "msg":
                    // Sets the chat notice dot, converts the message separately for each attached
                    // chat view, and shows its text as a danmu on the live view.
                    mWatchView.showChatReaNotice(true);
                    if (mChatView != null) {
                        mChatView.notifyDataChangedChat(MessageChatData.getChatData(chatMessage));
                    }
                    if (mLandscapeChatView != null) {
                        mLandscapeChatView.notifyDataChangedChat(MessageChatData.getChatData(chatMessage));
                    }
                    if (mLiveView != null) {
                        mLiveView.addDanmu(chatMessage.msgData.text);
                    }
                    break;
                case "question":
                    // Appends the incoming question directly to the question view's list.
                    mQuestionView.notifyDataChangedQe(chatMessage);
                    break;
            }
        }
    }

}
