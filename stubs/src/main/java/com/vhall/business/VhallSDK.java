// Stand-in for the VHall live SDK (com.vhall.business.VhallSDK), written for this project from its callers.
package com.vhall.business;

import android.os.Handler;
import android.os.Looper;

import com.vhall.business.data.RequestCallback;
import com.vhall.business.data.Survey;
import com.vhall.business.data.source.SurveyDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A plain stand-in with no VHall cloud: initWatch accepts a watch with a room id and answers
 * through its callback on the main thread. Each room keeps what its host started (sign-ins,
 * surveys, lotteries) and what its watchers answered; sign-in, survey and lottery answers are
 * checked against it. The host's side ({@link Room#push}) is VHall's cloud and the anchor's
 * console, which nothing in the app is.
 */
public class VhallSDK {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Room> ROOMS = new HashMap<>();
    private static boolean login;

    /** A live room: its watch, what the host started and what the watchers answered. */
    public static final class Room {
        WatchLive watch;
        boolean allowHand;
        final Set<String> signIns = new HashSet<>();
        final Map<String, Survey> surveys = new HashMap<>();
        final Set<String> lotteries = new HashSet<>();
        public final List<String> signedIn = new ArrayList<>();
        public final Map<String, String> surveyAnswers = new HashMap<>();
        public final Map<String, String> lotteryInfos = new HashMap<>();
        public int hand;
        public Integer inviteReply;

        /**
         * The host's message (16 sign-in, 18 survey with its subject as content, 8 lottery result
         * with its winners, 48 hand raising open or closed by status, 53 an invitation) handed to
         * the room's watch as VHall's message server hands it on.
         */
        public void push(MessageServer.MsgInfo info) {
            if (info.event == 16) {
                signIns.add(info.id);
            } else if (info.event == 18) {
                Survey survey = new Survey();
                survey.surveyid = info.id;
                survey.subject = info.content;
                surveys.put(info.id, survey);
            } else if (info.event == 8) {
                for (MessageServer.Lottery winner : info.lotteries) {
                    lotteries.add(winner.lottery_id);
                }
            } else if (info.event == 48) {
                allowHand = info.status != 0;
            }
            WatchLive to = watch;
            if (to != null) {
                MAIN.post(() -> to.builder.messageCallback.onEvent(info));
            }
        }
    }

    /** The room of this id, as the host sees it. */
    public static Room room(String watchId) {
        Room room = ROOMS.get(watchId);
        if (room == null) {
            room = new Room();
            ROOMS.put(watchId, room);
        }
        return room;
    }

    public static boolean isLogin() {
        return login;
    }

    public static void initWatch(String watchId, String userCustomId, String userName, String key, WatchLive watchLive, int type, RequestCallback callback) {
        // No VHall server is asked, and key and type are ignored. Any non-empty id opens a room,
        // and login is true only when userCustomId is non-empty.
        if (watchId == null || watchId.isEmpty()) {
            MAIN.post(() -> callback.onError(-1, "no room to watch"));
            return;
        }
        login = userCustomId != null && !userCustomId.isEmpty();
        watchLive.userName = userName;
        watchLive.available = true;
        watchLive.room = room(watchId);
        watchLive.room.watch = watchLive;
        MAIN.post(callback::onSuccess);
    }

    public static void getAnswerList(String watchId, ChatServer.ChatRecordCallback callback) {
        Room room = room(watchId);
        // The record is only the questions this room's watch has kept. The VHall SDK loads the
        // record from its servers.
        List<ChatServer.ChatInfo> record = room.watch == null ? new ArrayList<>() : new ArrayList<>(room.watch.questions);
        MAIN.post(() -> callback.onDataLoaded(record));
    }

    public static void performSignIn(String watchId, String signId, RequestCallback callback) {
        Room room = room(watchId);
        if (!room.signIns.contains(signId) || room.signedIn.contains(signId)) {
            MAIN.post(() -> callback.onError(-1, room.signedIn.contains(signId) ? "already signed in" : "no such sign-in"));
            return;
        }
        room.signedIn.add(signId);
        MAIN.post(callback::onSuccess);
    }

    public static void submitLotteryInfo(String lotteryId, String name, String phone, String address, RequestCallback callback) {
        for (Room room : ROOMS.values()) {
            if (room.lotteries.contains(lotteryId)) {
                room.lotteryInfos.put(lotteryId, name + "," + phone + "," + address);
                MAIN.post(callback::onSuccess);
                return;
            }
        }
        MAIN.post(() -> callback.onError(-1, "no such lottery"));
    }

    public static void getSurveyInfo(String surveyId, SurveyDataSource.SurveyInfoCallback callback) {
        for (Room room : ROOMS.values()) {
            Survey survey = room.surveys.get(surveyId);
            if (survey != null) {
                MAIN.post(() -> callback.onSuccess(survey));
                return;
            }
        }
        MAIN.post(() -> callback.onError(-1, "no such survey"));
    }

    /** A survey is answered once: a second answer gets error 10821. */
    public static void submitSurveyInfo(WatchLive watchLive, String surveyId, String answer, RequestCallback callback) {
        Room room = watchLive.room;
        if (room == null || !room.surveys.containsKey(surveyId) || answer == null || answer.isEmpty()) {
            MAIN.post(() -> callback.onError(-1, "no answer to this survey"));
        } else if (room.surveyAnswers.containsKey(surveyId)) {
            MAIN.post(() -> callback.onError(10821, "already answered"));
        } else {
            room.surveyAnswers.put(surveyId, answer);
            MAIN.post(callback::onSuccess);
        }
    }

    public static String getSurveyUrl(String id, String webinarId, String userId) {
        // The host is under the reserved .invalid domain, so this URL never resolves. The VHall
        // SDK gives its own survey page.
        return "https://survey.vhall.invalid/" + id + "?webinar_id=" + webinarId + "&user_id=" + userId;
    }
}
