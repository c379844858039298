/*
 * Tests ElsDetailAliActivity, which loads chapters and their resources from the backend, plays
 * video resources in AliyunVodPlayerView and writes per-resource study records back. The shared
 * open helper seeds the backend, registers both video URLs with ShadowMediaPlayer and builds the
 * screen with the provider, course and source extras. Tests then read the server's aliRecords
 * through record to check finish flags and saved positions. They cover resuming, the
 * course-changed notice, a document resource opening a web page, and a course with no chapters.
 */
package com.galmetra.android.defaults.els;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.widget.AliyunVodPlayerView;
import com.galmetra.android.defaults.els.ui.ElsDetailAliActivity;
import com.galmetra.biz.web.ui.TbcWebActivity;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.Views;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The third-party course screen, its chapters, the VOD player stand-in and the study records. */
@RunWith(RobolectricTestRunner.class)
public class ElsDetailAliTest extends ElsScreens {

    /**
     * Two chapters from source s1: ch1 holds video r1 and document r2, and ch2 holds video r3.
     * Only the videos have an aliVideos entry, joined by resourceRelId, each with duration 100.
     */
    private static final String CHAPTERS = "\"aliChapters\": ["
            + "{\"sourceId\": \"s1\", \"providerCorpCode\": \"p1\", \"chapterId\": \"ch1\", \"chapterName\": \"One\", \"resourceDTOS\": ["
            + "{\"resourceId\": \"r1\", \"resourceRelId\": \"rel1\", \"resourceType\": \"video\", \"resourceName\": \"Intro\"},"
            + "{\"resourceId\": \"r2\", \"resourceRelId\": \"rel2\", \"resourceType\": \"doc\", \"resourceName\": \"Notes\"}]},"
            + "{\"sourceId\": \"s1\", \"providerCorpCode\": \"p1\", \"chapterId\": \"ch2\", \"chapterName\": \"Two\", \"resourceDTOS\": ["
            + "{\"resourceId\": \"r3\", \"resourceRelId\": \"rel3\", \"resourceType\": \"video\", \"resourceName\": \"Deep\"}]}],"
            + "\"aliVideos\": [{\"resourceRelId\": \"rel1\", \"videoId\": \"http://media/v1.mp4\", \"playAuth\": \"a1\", \"duration\": 100},"
            + "{\"resourceRelId\": \"rel3\", \"videoId\": \"http://media/v3.mp4\", \"playAuth\": \"a3\", \"duration\": 100}]";

    private ElsDetailAliActivity open(String data) throws Exception {
        start(data);
        // Each video URL needs registered media info, here 100000 ms long with no preparation
        // delay. Without it the shadow MediaPlayer cannot prepare the source and the player never
        // reaches isPlaying.
        for (String v : new String[]{"http://media/v1.mp4", "http://media/v3.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v), new ShadowMediaPlayer.MediaInfo(100_000, 0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElsDetailAliActivity.class)
                .putExtra("providerCorpcode", "p1").putExtra("courseId", "c9").putExtra("SourceId", "s1");
        return Robolectric.buildActivity(ElsDetailAliActivity.class, intent).setup().get();
    }

    /**
     * Returns the first server record whose resourceId matches, or null while no record for that
     * resource has been saved yet.
     */
    private static JsonObject record(StubServer server, String resourceId) {
        for (com.google.gson.JsonElement r : server.data().getAsJsonArray("aliRecords")) {
            if (resourceId.equals(r.getAsJsonObject().get("resourceId").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void playsTheFirstVideoMarksItFinishedAt90PercentAndADocumentOpensItsWebPage() throws Exception {
        ElsDetailAliActivity screen = open(CHAPTERS);
        AliyunVodPlayerView player = screen.findViewById(R.id.els_detail_alivcplayer);
        Backend.await(player::isPlaying);
        ExpandableListView list = screen.findViewById(R.id.els_detail_alivc_list);
        // One group per chapter, so two.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        // 91 seconds of a 100-second video passes the 90% mark, so r1's record must turn
        // confirmFinish to 1.
        Views.runFor(91_000);
        Backend.await(() -> record(server, "r1") != null && record(server, "r1").get("confirmFinish").getAsInt() == 1);
        // The child view is built fresh from the adapter, so its finished marker reflects the
        // adapter's current data rather than a row already on screen.
        View intro = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.els_ali_resource_finished).getVisibility());

        com.galmetra.testing.TapGuard.reset();
        // Clicking document r2 opens a web page whose path ends with course c9, provider p1,
        // source s1, chapter ch1 and resource r2, in that order.
        list.getExpandableListAdapter().getChildView(0, 1, false, null, list).performClick();
        Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(TbcWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBundleExtra("web_intent_data").getString("web_intent_data_url")
                .endsWith("/courseCenter/#/course/appOnlineDoc/c9/p1/s1/ch1/r2"));
        // The cover layer is visible at this point, and its back control finishes the activity.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.els_detail_cover_rl).getVisibility());
        screen.findViewById(R.id.els_detail_cover_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resumesTheFirstUnfinishedResourceWhereItStoppedSaysTheCourseChangedAndSavesOnClose() throws Exception {
        // r1 is already finished and carries the alert flag, while r3 stopped unfinished at 30
        // seconds. The screen should therefore start on r3 at 30 seconds and show the
        // course-changed toast.
        ElsDetailAliActivity screen = open(CHAPTERS + ", \"aliRecords\": ["
                + "{\"userId\": \"u1\", \"courseId\": \"c9\", \"recordId\": \"x1\", \"chapterId\": \"ch1\", \"resourceId\": \"r1\", \"currentPosition\": 0, \"confirmFinish\": 1, \"alert\": true},"
                + "{\"userId\": \"u1\", \"courseId\": \"c9\", \"recordId\": \"x3\", \"chapterId\": \"ch2\", \"resourceId\": \"r3\", \"currentPosition\": 30, \"confirmFinish\": 0}]");
        AliyunVodPlayerView player = screen.findViewById(R.id.els_detail_alivcplayer);
        Backend.await(player::isPlaying);
        assertEquals("管理员调整了这门课程的内容，您的学习记录可能因此发生变化", Toasts.latest());
        // Resuming r3 fetches a play auth from getVideoPlayAuth.do before playing.
        assertTrue(server.requests().stream().anyMatch(p -> p.endsWith("getVideoPlayAuth.do")));
        // The position is in milliseconds; dividing by 1000 gives the 30 seconds stored in r3's
        // record.
        assertEquals(30, player.getCurrentPosition() / 1000);
        // Five more seconds from 30 gives the 35 expected once the screen closes. confirmFinish
        // stays 0 because 35 of 100 is below 90%.
        Views.runFor(5_000);
        screen.findViewById(R.id.els_detail_cover_back).performClick();
        Backend.await(() -> record(server, "r3").get("currentPosition").getAsInt() == 35);
        assertEquals(0, record(server, "r3").get("confirmFinish").getAsInt());
    }

    @Test
    public void aCourseWithoutChaptersClosesWithAMessage() throws Exception {
        // An empty seed has no chapters, so the screen finishes itself and toasts that the course
        // video does not exist.
        ElsDetailAliActivity screen = open("");
        Backend.await(screen::isFinishing);
        assertEquals("课程视频不存在", Toasts.latest());
    }
}
