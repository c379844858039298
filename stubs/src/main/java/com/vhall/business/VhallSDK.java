// Stand-in for the VHall live SDK (com.vhall.business.VhallSDK), written for this project from its callers.
package com.vhall.business;

import android.os.Handler;
import android.os.Looper;

import com.vhall.business.data.RequestCallback;
import com.vhall.business.data.Survey;
import com.vhall.business.data.source.SurveyDataSource;

import java.util.ArrayList;

/**
 * A plain stand-in with no VHall cloud: initWatch accepts a watch with a room id and answers
 * through its callback on the main thread; sign-in, lottery and survey calls are accepted.
 */
public class VhallSDK {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean login;

    public static boolean isLogin() {
        return login;
    }

    public static void initWatch(String watchId, String userCustomId, String userName, String key, WatchLive watchLive, int type, RequestCallback callback) {
        if (watchId == null || watchId.isEmpty()) {
            MAIN.post(() -> callback.onError(-1, "no room to watch"));
            return;
        }
        login = userCustomId != null && !userCustomId.isEmpty();
        watchLive.userName = userName;
        watchLive.available = true;
        MAIN.post(callback::onSuccess);
    }

    public static void getAnswerList(String watchId, ChatServer.ChatRecordCallback callback) {
        MAIN.post(() -> callback.onDataLoaded(new ArrayList<>()));
    }

    public static void performSignIn(String watchId, String signId, RequestCallback callback) {
        MAIN.post(callback::onSuccess);
    }

    public static void submitLotteryInfo(String lotteryId, String name, String phone, String address, RequestCallback callback) {
        MAIN.post(callback::onSuccess);
    }

    public static void getSurveyInfo(String surveyId, SurveyDataSource.SurveyInfoCallback callback) {
        Survey survey = new Survey();
        survey.surveyid = surveyId;
        MAIN.post(() -> callback.onSuccess(survey));
    }

    public static void submitSurveyInfo(WatchLive watchLive, String surveyId, String answer, RequestCallback callback) {
        MAIN.post(callback::onSuccess);
    }

    public static String getSurveyUrl(String id, String webinarId, String userId) {
        return "https://survey.vhall.invalid/" + id + "?webinar_id=" + webinarId + "&user_id=" + userId;
    }
}
