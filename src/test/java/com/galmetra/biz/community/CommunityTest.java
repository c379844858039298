/*
 * Drives the community screens through CC component calls under Robolectric, against a local
 * server that Backend.start seeds with JSON for each test. start always builds the seed from
 * session s1 for user u1, adds the test's own top-level keys and logs in. call sends one CC action
 * and waits for its asynchronous result. opened asserts that result succeeded and returns the
 * intent the host activity started, and screen checks that intent's target and builds the
 * activity. Tests read views through row and text, then check what the server stored via
 * server.data() and server.requests().
 */
package com.galmetra.biz.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.biz.community.ui.CommunityActivity;
import com.galmetra.biz.community.ui.CommunitySendActivity;
import com.galmetra.biz.community.ui.SelfFeedsActivity;
import com.galmetra.biz.community.ui.VerifyActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.TapGuard;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.Views;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The colleague circle's biz_community screens and biz_community_provide, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Assigned only in start, so every test must call start first; otherwise the close in
     * stopServer throws NullPointerException.
     */
    private StubServer server;
    /**
     * Used as the calling context, so any activity a CC action starts is recorded on this
     * activity's shadow for opened to read.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void stopServer() {
        server.close();
        // Clears everything written to TbcSPUtils during the test so the next test begins with
        // empty preferences.
        TbcSPUtils.getSP().clear();
    }

    private void start(String extra) throws Exception {
        // The seed is one JSON object whose sessions member is always present; a non-empty extra
        // is appended after a comma as further top-level members. For example,
        // start("\"circlePosts\": []") yields {"sessions": {...}, "circlePosts": []}, while an
        // empty extra adds nothing and leaves no stray comma.
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"userName\": \"Ann\", \"corpCode\": \"demo\"}}"
                + (extra.isEmpty() ? "" : ", " + extra) + "}");
        // Logs in as u1, which is why posts created in later tests are expected to carry createBy
        // u1.
        Backend.login("s1", "{\"userId\": \"u1\", \"userName\": \"Ann\", \"corpCode\": \"demo\"}");
    }

    /**
     * Adds a parameter only when key is non-null. Blocks in Backend.await until the main-thread
     * callback stores a result, then returns that result whether or not it succeeded, so callers
     * can assert failures as well.
     */
    static CCResult call(String component, String action, Context context, String key, Object param) throws Exception {
        CC.Builder builder = CC.obtainBuilder(component).setActionName(action).setContext(context);
        if (key != null) {
            builder.addParam(key, param);
        }
        AtomicReference<CCResult> result = new AtomicReference<>();
        // The callback runs on the main thread; the AtomicReference carries its result out of the
        // lambda to the waiting code.
        builder.build().callAsyncCallbackOnMainThread((cc, r) -> result.set(r));
        Backend.await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Fails with the CC error message when the action did not succeed. Otherwise returns the next
     * activity the host started, which is null if none was started.
     */
    private Intent opened(String component, String action, String key, Object param) throws Exception {
        CCResult result = call(component, action, host, key, param);
        assertTrue(result.getErrorMessage(), result.isSuccess());
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Asserts that the intent targets exactly this class, then creates, starts and resumes the
     * activity with that intent.
     */
    private static <T extends Activity> T screen(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Builds one post by u2 ("Bob"). extra is pasted in just before the closing brace, so a
     * non-empty extra must begin with ", ". For example, post(3, "") gives messageId m3 with
     * content "Post 3". createTime is the current time.
     */
    private static String post(int i, String extra) {
        return "{\"messageId\": \"m" + i + "\", \"createBy\": \"u2\", \"nickName\": \"Bob\", \"content\": \"Post " + i
                + "\", \"createTime\": " + System.currentTimeMillis() + extra + "}";
    }

    private static android.view.View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. Scrolling
        // first and letting the views run for 50 ms makes the row bound, so its itemView can be
        // read.
        list.scrollToPosition(position);
        Views.runFor(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void actionsOpenTheirScreensFromAnActivityOnly() throws Exception {
        start("");
        // The self-feed action copies the ActivityName parameter into the started intent as an
        // extra of the same name.
        assertEquals("systemActivity", opened("biz_community", "community_intent_self_feed_activity", "ActivityName",
                "systemActivity").getStringExtra("ActivityName"));
        assertEquals(VerifyActivity.class.getName(),
                opened("biz_community", "community_intent_verify_activity", null, null).getComponent().getClassName());
        // Using the application context instead of an activity makes the action fail, so it opens
        // nothing.
        assertFalse(call("biz_community", "community_intent_activity", RuntimeEnvironment.getApplication(), null, null).isSuccess());
        assertFalse(call("biz_community", "community_unknown", host, null, null).isSuccess());
        assertFalse(call("biz_community_provide", "community_unknown", host, null, null).isSuccess());
        // Uploading from a path where no file exists is expected to report failure.
        CCResult noVideo = call("biz_community_provide", "community_upload_short_video_provide", host,
                "COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH", "/nowhere.mp4");
        assertFalse(noVideo.isSuccess());
    }

    @Test
    public void theCircleListsPostsPageByPageWithLikesCommentsAndCoins() throws Exception {
        // Post 1 has two likes, one comment, and 2 colleagues who tipped 7 coins in total. Posts 2
        // to 12 are plain, giving 12 posts.
        StringBuilder posts = new StringBuilder(post(1, ", \"imColleagueAgreeList\": [{\"nickName\": \"Cy\"}, {\"nickName\": \"Di\"}],"
                + " \"imColleagueCommentList\": [{\"nickName\": \"Cy\", \"content\": \"Nice\"}], \"persons\": 2, \"tipAmount\": 7"));
        for (int i = 2; i <= 12; i++) {
            posts.append(", ").append(post(i, ""));
        }
        start("\"statistics\": {\"u1\": {\"coinAmount\": 7}}, \"circlePosts\": [" + posts + "]");
        CommunityActivity screen = screen(CommunityActivity.class, opened("biz_community", "community_intent_activity", null, null));
        RecyclerView list = screen.findViewById(R.id.rvCommunity);
        // The first page shows 10 of the 12 posts.
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("My coins: 7", ((TextView) screen.findViewById(R.id.tvCommunityCoinCount)).getText().toString());
        // The like names are joined with a full-width comma.
        assertTrue(text(list, 0, R.id.tvCommunityListItemLikeDesc).contains("Cy，Di"));
        assertEquals("2 colleagues rewarded 7 coins", text(list, 0, R.id.tvCommunityListItemRewardDesc));
        RecyclerView comments = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvCommunityListItemComment);
        assertEquals("Cy：Nice", text(comments, 0, R.id.tvCommunityCommentItemText));
        SmartRefreshLayout refresh = screen.findViewById(R.id.srlCommunity);
        // Loading more fetches the remaining 2 posts, so the list grows to 12 and the footer then
        // reports no more data.
        Views.await(refresh::autoLoadMore);
        Views.await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Bob", text(list, 11, R.id.tvCommunityListItemUserName));
        TextView footer = refresh.getRefreshFooter().getView().findViewById(com.scwang.smart.refresh.footer.classics.R.id.srl_classics_title);
        Views.await(() -> "No More Data".equals(footer.getText().toString()));
        Views.await(refresh::autoRefresh);
        // A refresh is the third request to searchColleagueMessagePage.do, after the first load
        // and the load-more. It resets the list to the first page of 10.
        Views.await(() -> server.requests().stream().filter(r -> r.endsWith("searchColleagueMessagePage.do")).count() == 3
                && list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aPostIsPublishedAndAnEmptyOneRefused() throws Exception {
        start("");
        CommunitySendActivity screen = screen(CommunitySendActivity.class,
                opened("biz_community", "community_intent_send_activity", null, null));
        // Sending with empty content only shows the failure toast; the screen stays open.
        screen.findViewById(R.id.btnCommunitySend).performClick();
        Backend.await(() -> "Publishing failed".equals(Toasts.latest()));
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.etCommunitySendContent)).setText("Hello #news#");
        screen.findViewById(R.id.btnCommunitySend).performClick();
        // The screen finishing marks a successful publish. The new post is then the first entry in
        // circlePosts.
        Backend.await(screen::isFinishing);
        JsonObject post = server.data().getAsJsonArray("circlePosts").get(0).getAsJsonObject();
        assertEquals("Hello #news#", post.get("content").getAsString());
        assertEquals("u1", post.get("createBy").getAsString());
    }

    @Test
    public void aShortVideoIsUploadedSavedAndPublished() throws Exception {
        start("");
        // The video and the cover are temporary files holding a few bytes each, enough to be
        // uploaded.
        File video = File.createTempFile("clip", ".mp4");
        File cover = File.createTempFile("cover", ".jpg");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Files.write(cover.toPath(), new byte[]{4, 5});
        Bundle data = new Bundle();
        data.putString("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH", video.getPath());
        data.putString("COMMUNITY_SEND_INTENT_DATA_COVER_PATH", cover.getPath());
        CommunitySendActivity screen = screen(CommunitySendActivity.class,
                opened("biz_community", "community_intent_send_activity", "COMMUNITY_SEND_INTENT_DATA", data));
        ((EditText) screen.findViewById(R.id.etCommunitySendContent)).setText("My clip");
        screen.findViewById(R.id.btnCommunitySend).performClick();
        Backend.await(screen::isFinishing);
        // Both the video and the cover are uploaded, which gives two microVideoFiles entries.
        assertEquals(2, server.data().getAsJsonArray("microVideoFiles").size());
        JsonObject post = server.data().getAsJsonArray("circlePosts").get(0).getAsJsonObject();
        assertEquals("MICRO_VIDEO", post.get("publishType").getAsString());
        String fileId = post.getAsJsonObject("microVideo").get("microVideoStoreFileId").getAsString();
        // For each uploaded file, its storeFileId equals the post's microVideoStoreFileId exactly
        // when its fileName is the video's. So the post references the video and not the cover.
        server.data().getAsJsonArray("microVideoFiles").forEach(f -> assertEquals(
                f.getAsJsonObject().get("storeFileId").getAsString().equals(fileId),
                f.getAsJsonObject().get("fileName").getAsString().equals(video.getName())));
    }

    @Test
    public void pendingPostsListAndARejectedOneOpensItsEditor() throws Exception {
        // statusType 1 rows show as under review and statusType 3 rows as review failed. m2 is a
        // text post and m3 a micro-video post. m4 belongs to u2, so the list shows only 3 rows.
        start("\"circleSystemMessages\": ["
                + "{\"userId\": \"u1\", \"messageId\": \"m1\", \"statusType\": 1, \"messageContent\": \"Waiting\"},"
                + "{\"userId\": \"u1\", \"messageId\": \"m2\", \"statusType\": 3, \"messageContent\": \"Text\", \"storefileId\": \"s\", \"pictures\": []},"
                + "{\"userId\": \"u1\", \"messageId\": \"m3\", \"statusType\": 3, \"messageContent\": \"Clip\", \"microVideo\": {\"microVideoUrl\": \"v.mp4\"}},"
                + "{\"userId\": \"u2\", \"messageId\": \"m4\", \"statusType\": 1}]");
        VerifyActivity screen = screen(VerifyActivity.class, opened("biz_community", "community_intent_verify_activity", null, null));
        RecyclerView list = screen.findViewById(R.id.rvVerifyActivity);
        Views.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Under review", text(list, 0, R.id.tvVerifyActivityTitleText));
        assertEquals("Review failed", text(list, 1, R.id.tvVerifyActivityTitleText));
        row(list, 0).performClick();
        // Tapping a post that is still under review opens nothing.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        TapGuard.reset();
        row(list, 1).performClick();
        // A rejected text post opens the activity named below, carrying its messageId as
        // COMMUNITY_SEND_MESSAGE_ID.
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity", send.getComponent().getClassName());
        assertEquals("m2", send.getStringExtra("COMMUNITY_SEND_MESSAGE_ID"));
        TapGuard.reset();
        row(list, 2).performClick();
        // A rejected micro-video post opens CommunitySendActivity instead. Resending it updates
        // notice m3 at index 2 back to statusType 1 with the new text.
        CommunitySendActivity edit = screen(CommunitySendActivity.class, shadowOf(screen).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.etCommunitySendContent)).setText("Clip again");
        edit.findViewById(R.id.btnCommunitySend).performClick();
        Backend.await(edit::isFinishing);
        JsonObject notice = server.data().getAsJsonArray("circleSystemMessages").get(2).getAsJsonObject();
        assertEquals(1, notice.get("statusType").getAsInt());
        assertEquals("Clip again", notice.get("messageContent").getAsString());
    }

    @Test
    public void feedbackAboutMeIsMarkedReadRemovedOneByOneOrAllAtOnce() throws Exception {
        StringBuilder messages = new StringBuilder();
        // Three unread COMMENT notices, c1 to c3, for u1 on post m1. The u2 entry added in start
        // is filtered out, leaving 3 rows.
        for (int i = 1; i <= 3; i++) {
            messages.append(i > 1 ? ", " : "").append("{\"userId\": \"u1\", \"commentId\": \"c").append(i)
                    .append("\", \"commentType\": \"COMMENT\", \"content\": \"Reply ").append(i)
                    .append("\", \"nickName\": \"Bob\", \"messageId\": \"m1\", \"read\": false}");
        }
        start("\"circleMessages\": [" + messages + ", {\"userId\": \"u2\", \"commentId\": \"x\"}],"
                + " \"circlePosts\": [" + post(1, "") + "]");
        SelfFeedsActivity screen = screen(SelfFeedsActivity.class,
                opened("biz_community", "community_intent_self_feed_activity", "SystemCount", 0));
        RecyclerView list = screen.findViewById(R.id.rvSelfFeeds);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Reply 1", text(list, 0, R.id.tvUserContent));
        // Showing the list marks its notices read on the server; the first one is checked.
        Backend.await(() -> server.data().getAsJsonArray("circleMessages").get(0).getAsJsonObject().get("read").getAsBoolean());
        // A long click deletes just that notice: one row goes and the server flags it deleted.
        row(list, 0).performLongClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(server.data().getAsJsonArray("circleMessages").get(0).getAsJsonObject().get("deleted").getAsBoolean());
        // tvRight opens a popup once the main looper is idled. Views.inWindows finds the clear-all
        // button in that window, and clicking it removes the remaining rows and flags the last
        // notice deleted.
        screen.findViewById(R.id.tvRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Views.inWindows(R.id.btnSelfFeedDetailList).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.data().getAsJsonArray("circleMessages").get(2).getAsJsonObject().get("deleted").getAsBoolean());
    }

    @Test
    public void aMicroVideoNoticeWithoutPicturesAndASharedAlbumNoticeShowTheirRows() throws Exception {
        // The first notice is a COMMENT on a micro-video post with an empty pictures list. The
        // second is an AGREE on a shared QTK_ALBUM with an empty imageUrl.
        start("\"circleMessages\": [{\"userId\": \"u1\", \"commentId\": \"c1\", \"commentType\": \"COMMENT\","
                + " \"content\": \"Nice\", \"nickName\": \"Bob\", \"colleagueMessagePublishType\": \"MICRO_VIDEO\", \"pictures\": []},"
                + " {\"userId\": \"u1\", \"commentId\": \"c2\", \"commentType\": \"AGREE\", \"nickName\": \"Bob\","
                + " \"imColleagueShare\": {\"resourceType\": \"QTK_ALBUM\", \"imageUrl\": \"\"}}]");
        SelfFeedsActivity screen = screen(SelfFeedsActivity.class,
                opened("biz_community", "community_intent_self_feed_activity", "SystemCount", 0));
        RecyclerView list = screen.findViewById(R.id.rvSelfFeeds);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Nice", text(list, 0, R.id.tvUserContent));
        // The album notice still shows its content picture view even with an empty imageUrl.
        assertEquals(android.view.View.VISIBLE, row(list, 1).findViewById(R.id.ivContentPic).getVisibility());
    }
}
