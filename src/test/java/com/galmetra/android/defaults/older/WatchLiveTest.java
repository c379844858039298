package com.galmetra.android.defaults.older;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.watch.WatchLiveActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J100 watching a live on the VHall stand-in: the watch starts, a chat message shows, a reward reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {

    private StubServer server;

    @After
    public void stop() {
        server.close();
        TbcSPUtils.getSP().clear();
    }

    @Test
    public void watchChatAndReward() throws Exception {
        server = Older.start("\"statistics\": {\"u1\": {\"coinAmount\": 5}},"
                + " \"liveUsers\": [{\"webinarId\": \"room1\", \"userId\": \"u2\", \"userName\": \"Bob\"}]");
        Param param = new Param();
        param.liveTitle = "Weekly live";
        param.watchId = "room1";
        param.userCustomId = "u1";
        param.userName = "Ann";
        WatchLiveActivity screen = Robolectric.buildActivity(WatchLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WatchLiveActivity.class).putExtra("param", param)).setup().get();
        Backend.await(() -> "Stop".equals(Older.text(screen, R.id.live_watch_play)));

        ((EditText) screen.findViewById(R.id.live_watch_input)).setText("Hello all");
        screen.findViewById(R.id.live_watch_send).performClick();
        ListView chat = screen.findViewById(R.id.live_watch_chat);
        Backend.await(() -> chat.getCount() == 1);
        assertEquals("Ann: Hello all", chat.getAdapter().getItem(0));

        Backend.await(() -> {
            if (ShadowDialog.getLatestDialog() == null) {
                screen.findViewById(R.id.live_watch_reward).performClick();
            }
            return ShadowDialog.getLatestDialog() != null;
        });
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Backend.await(() -> chat.getCount() == 2);
        assertEquals("Ann: Rewarded Bob with 1", chat.getAdapter().getItem(1));
        JsonObject reward = server.data().getAsJsonArray("liveRewards").get(0).getAsJsonObject();
        assertEquals("u2", reward.get("receiverUserId").getAsString());
        assertEquals("room1", reward.get("webinarId").getAsString());
        assertEquals(4, server.data().getAsJsonObject("statistics").getAsJsonObject("u1").get("coinAmount").getAsInt());
    }
}
