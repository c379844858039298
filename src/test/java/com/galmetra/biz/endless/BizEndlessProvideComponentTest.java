/*
 * Tests the biz_endless_provide component through the short-video feed and a direct CC call. The
 * first two tests open a one-video feed whose video links to a course, tap its about label, and
 * expect the course access check to refuse with a distinct toast for each cause. The third test
 * starts the share screen for an existing post through CC, edits its text and checks that the
 * server updated that post in place. Each test starts its own server, which stopServer closes.
 */
package com.galmetra.biz.endless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.billy.cc.core.component.CC;
import com.galmetra.biz.endless.ui.EndlessShareActivity;
import com.galmetra.biz.endless.ui.EndlessVideoActivity;
import com.galmetra.biz.endless.ui.EndlessVideoItemViewHolder;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** biz_endless_provide: the linked course's access check and a share post edited again. */
@RunWith(RobolectricTestRunner.class)
public class BizEndlessProvideComponentTest {

    /**
     * Assigned in every test, because stopServer closes it unconditionally.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Builds a feed of one video linked to courseId. The server knows only course k1, which is
     * closed and open to u2 alone, so k1 exists but is not open to this user, while any other id
     * is unknown.
     */
    private EndlessVideoItemViewHolder openVideoOfCourse(String courseId) throws Exception {
        server = Feed.start(1, "'resourceId': '" + courseId + "', 'resourceName': 'Safety 101', 'resourceType': 'COURSE'");
        server.data().add("courses", JsonParser.parseString("[{'courseId': 'k1', 'courseStandard': 'ONESCREEN',"
                + " 'open': false, 'userIds': ['u2']}]"));
        EndlessVideoActivity feed = Feed.open("v1");
        // Waits for the first page's holder so its views can be tapped.
        Backend.await(() -> Feed.page(feed, 0) != null);
        return Feed.page(feed, 0);
    }

    @Test
    public void aCourseTheUserMayNotStudyIsRefusedWithItsCause() throws Exception {
        EndlessVideoItemViewHolder page = openVideoOfCourse("k1");
        page.itemView.findViewById(R.id.tvEndlessVideoItemAbout).performClick();
        // Expects the toast for a course that exists but is not open to the user.
        Backend.await(() -> "该课程未对你开放".equals(com.galmetra.testing.Toasts.latest()));
    }

    @Test
    public void aFailedCourseCheckIsRefusedToo() throws Exception {
        EndlessVideoItemViewHolder page = openVideoOfCourse("k9");
        page.itemView.findViewById(R.id.tvEndlessVideoItemAbout).performClick();
        // An unknown course gets a different toast from the closed one.
        Backend.await(() -> "暂无该课程的学习权限".equals(com.galmetra.testing.Toasts.latest()));
        // The access check was called exactly once, with no retry.
        assertEquals(1, Feed.requests(server, "course/checkCourseHasAuth.do"));
    }

    @Test
    public void shareFromSelfFeedEditsTheSharePostAgain() throws Exception {
        server = Feed.start(1, "");
        // Post m1 already exists with status "3", so a second post after submit would show that
        // editing added one.
        server.data().add("colleagueShares", JsonParser.parseString("[{'messageId': 'm1', 'userId': 'u1',"
                + " 'videoId': 'v1', 'messageContent': 'old words', 'status': '3'}]"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Keys are the ones the provide action reads for the share screen.
        Map<String, Object> params = new HashMap<>();
        params.put("endless_share_videoId", "v1");
        params.put("endless_share_videoName", "clip 1");
        params.put("messageContent", "old words");
        params.put("messageId", "m1");
        assertTrue(CC.obtainBuilder("biz_endless_provide").setActionName("provide_action_endless_share_from_self_feed")
                .setContext(host).setParams(params).build().call().isSuccess());
        EndlessShareActivity share = Feed.started(host, EndlessShareActivity.class);
        EditText message = share.findViewById(R.id.etEndlessShareMessage);
        // The message box is prefilled from the messageContent param.
        assertEquals("old words", message.getText().toString());
        message.setText("new words");
        share.findViewById(R.id.tvEndlessShareSubmit).performClick();
        // The screen finishing is the sign that the submit completed.
        Backend.await(share::isFinishing);
        JsonObject post = Feed.find(server, "colleagueShares", "messageId", "m1");
        assertEquals("new words", post.get("messageContent").getAsString());
        // Editing sets the post's status to "1", replacing "3".
        assertEquals("1", post.get("status").getAsString());
        // Still a single post, so the edit updated m1 and did not add a new one.
        assertEquals(1, Feed.count(server, "colleagueShares"));
        // An unknown action on this component reports failure.
        assertFalse(CC.obtainBuilder("biz_endless_provide").setActionName("no_such_action").build().call().isSuccess());
    }
}
