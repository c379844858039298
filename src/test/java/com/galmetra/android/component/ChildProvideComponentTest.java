/*
 * Drives the child_provide CC component by action name against a stub backend and a Robolectric
 * host activity, then checks what each action leaves behind: stored statistics rows and their
 * upload, started intents, dialogs, toasts and shared-preference changes. Every request goes
 * through call, and every started screen is read back through next. Tests that need the backend
 * start a StubServer and log in session s1 before calling. After each test, stop releases the
 * greenDAO session and closes any server, so the next test opens a new database session.
 */
package com.galmetra.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.ck.service.CkJobIntentService;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.lib.base.bean.EventStatisticsBean;
import com.galmetra.lib.base.utils.EventStatisticsUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.Views;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

/** The child_provide component's actions. */
@RunWith(RobolectricTestRunner.class)
public class ChildProvideComponentTest {

    /**
     * Stays null in tests that never start a backend, which is why stop checks it before closing.
     */
    private StubServer server;
    /**
     * JUnit builds a new test instance for each test, so each test gets its own host and its own
     * queue of started intents.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void stop() {
        // Drops the cached DAO session so the next getDaoSession call opens a new one instead of
        // reusing this test's session.
        DaoSessionUtil.releaseDaoSession();
        if (server != null) {
            server.close();
        }
    }

    /**
     * Sends one request to the child_provide component with the host as context and the param
     * passed without a key. The action name alone picks the behaviour, and an unknown name gives
     * an unsuccessful result, as the last assertion of bigPicturesAndTheAppCheck shows.
     */
    private CCResult call(String action, Object param) {
        return CC.obtainBuilder("child_provide").setActionName(action).setContext(host).setParamWithNoKey(param).build().call();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls walk through the
     * started screens in order and give null once none are left.
     */
    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void statisticsAreStoredThenTheJobUploadsThemInBatchesOf100AndDeletesThem() throws Exception {
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}}}");
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        // Uploading 250 rows in batches of 100 takes 100 + 100 + 50, which is why exactly three
        // sync requests are expected below.
        for (int i = 0; i < 250; i++) {
            EventStatisticsBean bean = new EventStatisticsBean();
            bean.setEventId("e" + i);
            EventStatisticsUtils.INSTANCE.eventStatistics(bean);
        }
        // All 250 rows must already be stored locally before the job runs, so the upload below is
        // the only thing that can empty the table.
        assertTrue(call("child_event_statistics_provide", "").isSuccess());
        assertEquals(250, DaoSessionUtil.getDaoSession().getEventCollectionDao().count());

        CkJobIntentService job = Robolectric.buildService(CkJobIntentService.class).create().get();
        // onHandleWork is protected in JobIntentService, so reflection runs one work item
        // directly, without enqueueing the service.
        Method work = CkJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(job, new Intent());
        // The upload finishes off the test thread, so await polls until the server holds all 250
        // rows and the local table is empty.
        Backend.await(() -> server.data().has("eventCollections") && server.data().getAsJsonArray("eventCollections").size() == 250
                && DaoSessionUtil.getDaoSession().getEventCollectionDao().count() == 0);
        JsonArray sent = server.data().getAsJsonArray("eventCollections");
        java.util.Set<String> ids = new java.util.HashSet<>();
        sent.forEach(e -> ids.add(e.getAsJsonObject().get("eventId").getAsString()));
        // The server array has 250 entries and the set of their ids also has 250, so no row was
        // sent twice. With e249 present, the last row stored was sent too.
        assertTrue(ids.contains("e249") && ids.size() == 250);
        assertEquals("u1", sent.get(0).getAsJsonObject().get("userId").getAsString());
        // Counts requests by path suffix.
        assertEquals(3, server.requests().stream().filter(p -> p.endsWith("ck/syncAllEventCollection.do")).count());
    }

    @Test
    public void statisticsTheJobCannotUploadStayForTheNextSync() throws Exception {
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}}}");
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        EventStatisticsBean bean = new EventStatisticsBean();
        bean.setEventId("e0");
        EventStatisticsUtils.INSTANCE.eventStatistics(bean);
        // With the server closed before the job runs, the upload cannot succeed, and the row must
        // still be stored afterwards.
        server.close();
        Method work = CkJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.buildService(CkJobIntentService.class).create().get(), new Intent());
        // The sleep lets the failed background upload end, and runFor(0) runs whatever it queued
        // on the main looper before the count is read.
        Thread.sleep(1000);
        Views.runFor(0);
        assertEquals(1, DaoSessionUtil.getDaoSession().getEventCollectionDao().count());

        // A new server with the same session lets the second run upload the kept row and delete it
        // locally.
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}}}");
        work.invoke(Robolectric.buildService(CkJobIntentService.class).create().get(), new Intent());
        Backend.await(() -> DaoSessionUtil.getDaoSession().getEventCollectionDao().count() == 0);
        assertEquals("e0", server.data().getAsJsonArray("eventCollections").get(0).getAsJsonObject().get("eventId").getAsString());
    }

    @Test
    public void anImageSharedToTheCommunityOpensTheSendScreenWithIt() {
        assertTrue(call("child_share_image_to_community_provide", "/sdcard/card.png").isSuccess());
        Intent intent = next();
        assertEquals(DisColleagueSendActivity.class.getName(), intent.getComponent().getClassName());
        // Building the send screen from the started intent shows what it made of the path: one
        // child in the image strip, tagged with that path.
        DisColleagueSendActivity send = Robolectric.buildActivity(DisColleagueSendActivity.class, intent).setup().get();
        LinearLayout images = send.findViewById(R.id.dis_colleague_send_images);
        assertEquals(1, images.getChildCount());
        assertEquals("/sdcard/card.png", images.getChildAt(0).getTag());
        // The back button finishes the send screen.
        send.findViewById(R.id.dis_colleague_send_back).performClick();
        assertTrue(send.isFinishing());
    }

    @Test
    public void sharesGoThroughThePickerOrStraightToTheirChannel() {
        // socialType 0 goes through a channel picker dialog. tbcResId and detailUrl are the fields
        // expected to come back as the share's resource id and URL.
        String link = "{\"socialType\": 0, \"type\": 1, \"title\": \"T\", \"desc\": \"D\", \"tbcResId\": \"k1\","
                + " \"tbcResType\": \"KM\", \"image\": \"http://i/1.png\", \"detailUrl\": \"http://d/1\"}";
        assertTrue(call("child_share_socialize_provide", link).isSuccess());
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's channel items sit in the first child of its content view. The item at index
        // 2 is the one that starts the colleague share screen.
        ViewGroup items = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        items.getChildAt(2).performClick();
        ColleagueShare share = (ColleagueShare) next().getSerializableExtra("shareKmDetail");
        assertEquals("k1", share.getResourceId());
        assertEquals("http://d/1", share.getShareUrl());
        // Choosing a channel also closes the picker.
        assertFalse(picker.isShowing());

        // socialType 1 skips the picker and opens the send screen directly. socialType 2 only
        // shows the not-installed toast in this environment.
        call("child_share_socialize_provide", "{\"socialType\": 1, \"type\": 0, \"image\": \"/p.png\"}");
        assertEquals(DisColleagueSendActivity.class.getName(), next().getComponent().getClassName());
        call("child_share_socialize_provide", "{\"socialType\": 2, \"type\": 0, \"image\": \"/p.png\"}");
        assertEquals(host.getString(R.string.share_wechat_not_installed), Toasts.latest());

        // The image share uses the same picker layout. Its item at index 2 opens the send screen
        // and stores one statistics row with channel TSQ.
        assertTrue(call("child_share_socialize_image_provide", "/bill.png").isSuccess());
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(2).performClick();
        assertEquals(DisColleagueSendActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(1, DaoSessionUtil.getDaoSession().getEventCollectionDao().queryBuilder().where(
                com.galmetra.android.defaults.app.mapper.EventCollectionDao.Properties.Channel.eq("TSQ")).count());
    }

    @Test
    public void bigPicturesAndTheAppCheck() {
        // Gson gives {"images":["a","b"]}; replacing its only closing brace appends two members,
        // giving {"images":["a","b"], "position": 1, "canSave": true}.
        call("child_event_view_big_picture_provide", new Gson().toJson(Collections.singletonMap("images", Arrays.asList("a", "b")))
                .replace("}", ", \"position\": 1, \"canSave\": true}"));
        Intent intent = next();
        assertEquals(CommonShowImageActivity.class.getName(), intent.getComponent().getClassName());
        // images arrive as the url extra, position as position, and canSave as save_img.
        assertEquals(Arrays.asList("a", "b"), intent.getStringArrayListExtra("url"));
        assertEquals(1, intent.getIntExtra("position", 0));
        assertTrue(intent.getBooleanExtra("save_img", false));

        MobileApp app = new Gson().fromJson("{\"appCode\": \"km\"}", MobileApp.class);
        // Only the code km is saved, so the check answers TRUE for km and FALSE for exam.
        MobileAppLocalDataSource.saveMobileAppList(Collections.singletonList(app));
        assertEquals(Boolean.TRUE, call("child_check_app_exist_provide", "km").getDataItemWithNoKey());
        assertEquals(Boolean.FALSE, call("child_check_app_exist_provide", "exam").getDataItemWithNoKey());
        assertFalse(call("child_unknown", "").isSuccess());
    }

    @Test
    public void loginActionLogsOutUnbindsTheDeviceAndOpensTheLoginScreen() throws Exception {
        // Two device bindings share the zhaoshang channel, one for each user. After logout only
        // u2's may remain.
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}},"
                + " \"mobileAppRels\": [{\"channel\": \"zhaoshang\", \"corpCode\": \"demo\", \"userId\": \"u1\"},"
                + " {\"channel\": \"zhaoshang\", \"corpCode\": \"demo\", \"userId\": \"u2\"}]}");
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        // Both preferences are set first so the test can see them cleared by the action.
        com.galmetra.lib.base.utils.TbcSPUtils.getSP().put("auto_login", true);
        com.galmetra.lib.base.utils.TbcSPUtils.getSP().put("des_password", "x");

        // This action needs no param, so null is passed.
        assertTrue(call("child_intent_login_provide", null).isSuccess());
        assertTrue(host.isFinishing());
        assertEquals(com.galmetra.android.defaults.uc.ui.LoginActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(com.galmetra.lib.base.utils.TbcSPUtils.getSP().getBoolean("auto_login", true));
        assertEquals("", com.galmetra.lib.base.utils.TbcSPUtils.getSP().getString("des_password", ""));
        // The unbinding request runs asynchronously, so the test waits for the server list to
        // shrink to one entry.
        Backend.await(() -> server.data().getAsJsonArray("mobileAppRels").size() == 1);
        assertEquals("u2", server.data().getAsJsonArray("mobileAppRels").get(0).getAsJsonObject().get("userId").getAsString());
    }
}
