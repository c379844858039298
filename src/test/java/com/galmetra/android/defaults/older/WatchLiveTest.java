/*
 * Drives the live watch screen along two paths and checks what it shows and what the server or
 * room object recorded. The first test opens the screen directly from a Param extra. The second
 * reaches it from the live detail screen, which is opened through a CC component call. Every check
 * waits with Backend.await because replies arrive asynchronously. Host events are injected through
 * push, which returns the dialog they raise.
 */
package com.galmetra.android.defaults.older;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.billy.cc.core.component.CC;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.watch.WatchLiveActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.Views;
import com.google.gson.JsonObject;
import com.vhall.business.MessageServer;
import com.vhall.business.VhallSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Watching a live on the VHall stand-in: the watch starts, a chat message shows, a reward reaches the backend;
 * from a live's detail, questions and the host's sign-in, survey, lottery, hand raising and invitation are answered.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {

    /**
     * Each test assigns this itself, and stop closes it after every test, so a test must start a
     * server before anything else.
     */
    private StubServer server;

    @After
    public void stop() {
        server.close();
        // Cleared after each test so preferences written during one watch do not carry into the
        // next.
        TbcSPUtils.getSP().clear();
    }

    @Test
    public void watchChatAndReward() throws Exception {
        // The fixture gives u1 a balance of 5 coins and lists Bob (u2) as watching room1. The
        // reward below is expected to go to him and cost one coin.
        server = Older.start("\"statistics\": {\"u1\": {\"coinAmount\": 5}},"
                + " \"liveUsers\": [{\"webinarId\": \"room1\", \"userId\": \"u2\", \"userName\": \"Bob\"}]");
        Param param = new Param();
        param.liveTitle = "Weekly live";
        param.watchId = "room1";
        param.userCustomId = "u1";
        param.userName = "Ann";
        WatchLiveActivity screen = Robolectric.buildActivity(WatchLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WatchLiveActivity.class).putExtra("param", param)).setup().get();
        // The play control reading Stop is taken as the sign that watching has started, and every
        // later step waits for it first.
        Backend.await(() -> "Stop".equals(Older.text(screen, R.id.live_watch_play)));

        ((EditText) screen.findViewById(R.id.live_watch_input)).setText("Hello all");
        screen.findViewById(R.id.live_watch_send).performClick();
        ListView chat = screen.findViewById(R.id.live_watch_chat);
        // The message appears only after a round trip, so the count is polled rather than read at
        // once.
        Backend.await(() -> chat.getCount() == 1);
        assertEquals("Ann: Hello all", chat.getAdapter().getItem(0));

        // The reward button is clicked on each poll only while no dialog exists. This opens
        // exactly one reward dialog even if early clicks come before the screen is ready.
        Backend.await(() -> {
            if (ShadowDialog.getLatestDialog() == null) {
                screen.findViewById(R.id.live_watch_reward).performClick();
            }
            return ShadowDialog.getLatestDialog() != null;
        });
        // Item 0 is the first reward choice. The chat line, the stored record and the balance
        // dropping from 5 to 4 together show it is worth 1.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Backend.await(() -> chat.getCount() == 2);
        assertEquals("Ann: Rewarded Bob with 1", chat.getAdapter().getItem(1));
        JsonObject reward = server.data().getAsJsonArray("liveRewards").get(0).getAsJsonObject();
        assertEquals("u2", reward.get("receiverUserId").getAsString());
        assertEquals("room1", reward.get("webinarId").getAsString());
        assertEquals(4, server.data().getAsJsonObject("statistics").getAsJsonObject("u1").get("coinAmount").getAsInt());
    }

    /** The host's message through the stand-in's cloud, then the latest dialog's submit button once it shows. */
    private static AlertDialog push(VhallSDK.Room room, int event, String id, String content) throws Exception {
        MessageServer.MsgInfo info = new MessageServer.MsgInfo();
        info.event = event;
        info.id = id;
        info.content = content;
        info.sign_show_time = "20";
        // Only for event 8, the lottery push in the test below, a winner list is attached that
        // names the watching user u1 (Ann).
        if (event == 8) {
            MessageServer.Lottery won = new MessageServer.Lottery();
            won.lottery_id = id;
            won.user_id = "u1";
            won.nick_name = "Ann";
            info.lotteries = Collections.singletonList(won);
        }
        // The dialog current before the push is kept so the wait can tell a newly raised dialog
        // from an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        room.push(info);
        // Events 18 and 48 end the wait at once because no new dialog is expected from them; the
        // survey (18) arrives as a chat entry instead. For these events the returned dialog is
        // whatever was already latest, and callers ignore it.
        Backend.await(() -> event == 18 || event == 48 || ShadowDialog.getLatestDialog() != before);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void fromTheDetailTheUserAsksAndAnswersTheHostsSignInSurveyLotteryHandAndInvitation() throws Exception {
        // An empty fragment leaves only the base fixture.
        server = Older.start("");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the live detail through the same CC component action a web page uses. enableGain
        // false is what later leaves the reward button hidden.
        CC.obtainBuilder("biz_web_provide").setActionName("provide_action_web_enter_live_detail").setContext(page)
                .setParamWithNoKey("{\"id\": \"l5\", \"activityName\": \"Q&A hour\", \"roomId\": \"room5\", \"enableGain\": false}").build().call();
        // Older.next takes the activity the given screen started. The watch button must therefore
        // be clicked before the watch screen can be fetched.
        LiveDetailActivity detail = Older.next(page, LiveDetailActivity.class);
        detail.findViewById(R.id.live_detail_watch).performClick();
        WatchLiveActivity screen = Older.next(detail, WatchLiveActivity.class);
        Backend.await(() -> "Stop".equals(Older.text(screen, R.id.live_watch_play)));
        assertEquals(View.GONE, screen.findViewById(R.id.live_watch_reward).getVisibility());

        ((EditText) screen.findViewById(R.id.live_watch_question_input)).setText("When is the next one?");
        screen.findViewById(R.id.live_watch_ask).performClick();
        ListView questions = screen.findViewById(R.id.live_watch_questions);
        Backend.await(() -> questions.getCount() == 1);
        assertEquals("Ann: When is the next one?", questions.getAdapter().getItem(0));

        // The room is looked up by the roomId passed to the detail, and its fields record what the
        // screen sent back.
        VhallSDK.Room room = VhallSDK.room("room5");
        // Event 16 is the sign-in; confirming its dialog records sign1 and shows a toast.
        push(room, 16, "sign1", null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "Signed in".equals(Toasts.latest()));
        assertEquals(Collections.singletonList("sign1"), room.signedIn);

        // The survey raises no dialog on arrival. It becomes the first chat entry and opens only
        // when that entry is clicked.
        push(room, 18, "q1", "How was it?");
        ListView chat = screen.findViewById(R.id.live_watch_chat);
        Backend.await(() -> chat.getCount() == 1);
        chat.performItemClick(null, 0, 0);
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog survey = (AlertDialog) ShadowDialog.getLatestDialog();
        // The survey's first text field takes the answer, which is stored under the question id
        // q1.
        Views.all(survey.getWindow().getDecorView(), EditText.class).get(0).setText("Great");
        survey.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> !survey.isShowing());
        assertEquals("Great", room.surveyAnswers.get("q1"));

        AlertDialog lottery = push(room, 8, "lot1", null);
        Views.all(lottery.getWindow().getDecorView(), EditText.class).get(0).setText("Ann Lee");
        lottery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> room.lotteryInfos.containsKey("lot1"));
        // The stored value is the typed name followed by two empty comma-separated fields, since
        // only the first input was filled.
        assertEquals("Ann Lee,,", room.lotteryInfos.get("lot1"));

        View hand = screen.findViewById(R.id.live_watch_hand);
        // Event 48 with status 1 opens hand raising. It is pushed directly because it raises no
        // dialog, and the hand button becomes visible only after it.
        MessageServer.MsgInfo open = new MessageServer.MsgInfo();
        open.event = 48;
        open.status = 1;
        room.push(open);
        Backend.await(() -> hand.getVisibility() == View.VISIBLE);
        hand.performClick();
        // The label change shows the hand is up, and room.hand records 1 for the request.
        Backend.await(() -> "Hand up (30 s)".equals(Older.text(screen, R.id.live_watch_hand)));
        assertEquals(1, room.hand);

        // Event 53 is the invitation; accepting it makes the room record a reply of 1.
        push(room, 53, null, null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> Integer.valueOf(1).equals(room.inviteReply));
    }
}
