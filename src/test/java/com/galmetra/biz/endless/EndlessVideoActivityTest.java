package com.galmetra.biz.endless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.biz.endless.ui.EndlessVideoActivity;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The short-video feed and the biz_endless actions, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EndlessVideoActivityTest {

    private StubServer server;

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void iconOpensPagedFeedWatchTimeSavedAndNextPageLoadedNearTheEnd() throws Exception {
        server = Feed.start(12, "");
        IndexTabActivity tabs = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        View icon = tabs.findViewById(com.galmetra.biz.index.R.id.ivNegativeScreenSVideo);
        // the corp shows short videos: the first tab, clicked, shows the icon
        Backend.await(() -> TbcSPUtils.getSP().getBoolean("show_endless"));
        firstTab(tabs.findViewById(com.galmetra.biz.index.R.id.navIndexTab)).performClick();
        assertEquals(View.VISIBLE, icon.getVisibility());
        com.galmetra.testing.TapGuard.reset();
        icon.performClick();
        EndlessVideoActivity feed = Feed.started(tabs, EndlessVideoActivity.class);

        Backend.await(() -> Feed.list(feed).getAdapter().getItemCount() == 10 && Feed.page(feed, 0) != null);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.ivEndlessVideoUserSearch).getVisibility());
        // the first video plays (the player layout is in its page) and its seconds are counted
        Backend.await(() -> Feed.page(feed, 0).getContainerView().getChildCount() > 1);
        // the loading ripple goes once the player reports the video prepared
        Backend.await(() -> feed.findViewById(R.id.loadingEndlessVideo).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

        // sliding on: the watched video's time is saved, and 4 left of 10 asks for page 2
        Feed.list(feed).smoothScrollToPosition(6);
        Backend.await(() -> Feed.list(feed).getAdapter().getItemCount() == 12);
        JsonObject record = Feed.find(server, "videoRecords", "videoId", "v1");
        assertTrue(record.get("time").getAsInt() > 5);
        assertEquals("u1", record.get("userId").getAsString());
        assertEquals(1, Feed.find(server, "videos", "videoId", "v1").get("viewCount").getAsInt());
        assertEquals(2, Feed.requests(server, "video/listVideoInfo.do"));
    }

    /** The first view with a click listener under the tab bar: its first tab. */
    /** The Task tab, the first of the bar's tab row. */
    private static View firstTab(View view) {
        if (view instanceof TextView && "任务".contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View tab = firstTab(((ViewGroup) view).getChildAt(i));
                if (tab != null) {
                    return tab;
                }
            }
        }
        return null;
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgainOnALaterSlide() throws Exception {
        server = Feed.start(12, "");
        EndlessVideoActivity feed = Feed.open(null);
        Backend.await(() -> Feed.list(feed).getAdapter().getItemCount() == 10 && Feed.page(feed, 0) != null);

        // page 2 is refused (the session is gone): a toast, no videos added
        TbcSPUtils.getSP().put("SESSIONID", "gone");
        Feed.list(feed).smoothScrollToPosition(6);
        Backend.await(() -> Toasts.latest() != null);
        assertEquals(10, Feed.list(feed).getAdapter().getItemCount());

        // signed in again, the next slide asks for page 2 again and shows its videos
        TbcSPUtils.getSP().put("SESSIONID", "s1");
        Feed.list(feed).smoothScrollToPosition(7);
        Backend.await(() -> Feed.list(feed).getAdapter().getItemCount() == 12);
        assertEquals(3, Feed.requests(server, "video/listVideoInfo.do"));
    }

    @Test
    public void ccActionsOpenOneVideoByIdAndReportTheFeedInTheStack() throws Exception {
        server = Feed.start(3, "");
        CCResult before = CC.obtainBuilder("biz_endless").setActionName("endless_videoisexistsinstack").build().call();
        assertTrue(before.isSuccess());
        assertFalse((Boolean) before.getDataItemWithNoKey());

        EndlessVideoActivity feed = Feed.open("v2");
        Backend.await(() -> Feed.page(feed, 0) != null);
        assertEquals(1, Feed.list(feed).getAdapter().getItemCount());
        assertEquals("clip 2", ((android.widget.TextView) Feed.page(feed, 0).itemView
                .findViewById(R.id.tvEndlessVideoItemName)).getText().toString());
        assertEquals(View.GONE, feed.findViewById(R.id.ivEndlessVideoMine).getVisibility());
        assertEquals(0, Feed.requests(server, "video/listVideoInfo.do"));
        assertTrue((Boolean) CC.obtainBuilder("biz_endless").setActionName("endless_videoisexistsinstack")
                .build().call().getDataItemWithNoKey());

        // without an Activity to start from, or with an unknown action, the call fails
        assertFalse(CC.obtainBuilder("biz_endless").setActionName("endless_intent_endless_video")
                .setContext(feed.getApplicationContext()).build().call().isSuccess());
        assertFalse(CC.obtainBuilder("biz_endless").setActionName("no_such_action").build().call().isSuccess());
    }

    @Test
    public void unknownVideoIdShowsAnEmptyFeed() throws Exception {
        server = Feed.start(1, "");
        EndlessVideoActivity feed = Feed.open("v9");
        Backend.await(() -> Feed.requests(server, "video/getVideoInfo.do") == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Feed.list(feed).getAdapter().getItemCount());
    }
}
