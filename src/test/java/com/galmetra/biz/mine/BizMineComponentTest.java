/*
 * Exercises the actions of the biz_mine and biz_mine_provide components through CC calls, made the
 * way callers in other modules make them. Each test first calls start, which seeds the server with
 * JSON, logs in u1 and builds the main tab activity. call then sends one action asynchronously and
 * blocks until the main-thread callback has handed back a CCResult. Screen-opening actions are
 * checked through opened, which asserts success and pops the next activity the index activity
 * started. Data actions are checked against GlobalData and the JSON the server stores. The @After
 * hook closes the server and clears preferences, so no state reaches the next test.
 */
package com.galmetra.biz.mine;

import static com.galmetra.biz.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.component.MinePlainPageActivity;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.biz.mine.ui.MineCollectionsIndexActivity;
import com.galmetra.biz.mine.ui.MineIndexFragment;
import com.galmetra.biz.mine.ui.MineReleaseAndReplyActivity;
import com.galmetra.biz.mine.ui.MineSystemSettingsActivity;
import com.galmetra.biz.mine.ui.MineUserInfoActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** biz_mine and biz_mine_provide: the components' actions, as other modules and the JS bridge call them. */
@RunWith(RobolectricTestRunner.class)
public class BizMineComponentTest {

    /**
     * Assigned only in start, and stopServer dereferences it, so every test must call start before
     * it ends.
     */
    private StubServer server;
    /**
     * Serves as the Activity context for screen-opening actions; its shadow records the intents
     * those actions start.
     */
    private IndexTabActivity index;

    @After
    public void stopServer() {
        server.close();
        // Preferences written during a test would otherwise still be there for the next test in
        // this class loader.
        TbcSPUtils.getSP().clear();
    }

    private void start(String extra) throws Exception {
        // A sign of u1 from today is always included, so the auto sign-in at start-up finds u1
        // already signed; extra is one or more JSON members with no leading comma, e.g.
        // start("\"notices\": []") yields data("\"signs\": [...], \"notices\": []").
        server = MineScreens.start(MineScreens.data(MineScreens.signedToday() + ", " + extra));
        index = MineScreens.indexTab();
    }

    /**
     * A null context is used for data actions and a null param leaves the CC without a parameter;
     * both cases occur below.
     */
    private static CCResult call(String component, String action, Context context, Object param) throws InterruptedException {
        CC.Builder builder = CC.obtainBuilder(component).setActionName(action).setContext(context);
        if (param != null) {
            builder.setParamWithNoKey(param);
        }
        // The callback writes the result on the main thread while the test reads it in the await
        // condition, so it is held in an AtomicReference.
        AtomicReference<CCResult> result = new AtomicReference<>();
        builder.build().callAsyncCallbackOnMainThread((cc, r) -> result.set(r));
        // Blocks through Backend.await until the callback has stored a result, so the caller
        // always gets a non-null CCResult.
        Backend.await(() -> result.get() != null);
        return result.get();
    }

    private Intent opened(CCResult result) {
        // The error message is passed to the assertion so that a failing action reports its
        // reason.
        assertTrue(result.getErrorMessage(), result.isSuccess());
        // getNextStartedActivity removes the intent it returns, so each call sees only screens
        // started since the previous read.
        return shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void screenOpenersStartTheirScreensFromAnActivityOnly() throws Exception {
        start("\"notices\": []");
        // The fragment factory needs no context and returns the fragment itself as the no-key data
        // item.
        assertTrue(call("biz_mine", "mine_new_instance_mine_index_fragment", null, null)
                .getDataItemWithNoKey() instanceof MineIndexFragment);
        Intent release = opened(call("biz_mine", "action_mine_intent_mine_release_and_reply_activity", index, null));
        assertEquals(MineReleaseAndReplyActivity.class.getName(), release.getComponent().getClassName());
        assertEquals(MineCollectionsIndexActivity.class.getName(),
                opened(call("biz_mine", "action_mine_intent_mine_collections_activity", index, null)).getComponent().getClassName());

        // The application is not an Activity, so the opener must fail; the next line then checks
        // that nothing was started.
        CCResult noActivity = call("biz_mine", "action_mine_intent_mine_collections_activity",
                RuntimeEnvironment.getApplication(), null);
        assertFalse(noActivity.isSuccess());
        assertNull(shadowOf(index).getNextStartedActivity());
        // An action name the component does not handle yields a failed result rather than an
        // exception.
        assertFalse(call("biz_mine", "mine_unknown", index, null).isSuccess());

        // The release screen is built from the intent the action produced, so its back button is
        // tested on the same extras.
        Activity page = Robolectric.buildActivity(MineReleaseAndReplyActivity.class, release).setup().get();
        page.findViewById(R.id.ivMineReleaseAndReplyBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void dataServicesUpdateTheUserCountCoinsAndUploadTheFace() throws Exception {
        // Statistics are keyed by user id; u1 has coinAmount 7, which the coin count action must
        // return.
        start("\"statistics\": {\"u1\": {\"coinAmount\": 7}}");
        assertTrue(call("biz_mine", "mine_update_user_info", null, null).isSuccess());
        // Success is reported before GlobalData holds the refreshed user, so the test waits for
        // organizeName to equal "Sales" from the session data.
        Backend.await(() -> "Sales".equals(GlobalData.getInstance().getUserInfo().getOrganizeName()));
        assertEquals(7, (int) call("biz_mine", "mine_user_tbc_coin_count", null, null).<Integer>getDataItemWithNoKey());
        UserInfoBean user = GlobalData.getInstance().getUserInfo();
        // With no user in GlobalData the coin count fails; the user is restored afterwards so the
        // upload below runs as u1.
        GlobalData.getInstance().setUserInfo(null);
        assertFalse(call("biz_mine", "mine_user_tbc_coin_count", null, null).isSuccess());
        GlobalData.getInstance().setUserInfo(user);

        File photo = File.createTempFile("face", ".jpg");
        // Three bytes are enough, because only the file's existence and its arrival at the server
        // are checked.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        CCResult upload = call("biz_mine", "mine_face_info_upload", null, photo.getPath());
        assertTrue(upload.getErrorMessage(), upload.isSuccess());
        // The returned bean carries the face URL the server assigned to the first uploaded file.
        assertEquals("/fs/files/face1", upload.<UserInfoBean>getDataItemWithNoKey().getFaceUrl());
        // The upload also records a face detect entry on the server with source PERSONAL.
        assertEquals("PERSONAL", server.data().getAsJsonArray("faceDetects").get(0).getAsJsonObject().get("source").getAsString());

        // A path with no file fails, and the next line confirms that no second file reached the
        // server.
        assertFalse(call("biz_mine", "mine_face_info_upload", null, "/no/such.jpg").isSuccess());
        assertEquals(1, server.data().getAsJsonArray("faceFiles").size());
    }

    @Test
    public void settingsAndUserInfoScreensBindTheirBackButtons() throws Exception {
        start("\"notices\": []");
        // Runs through the provide component, the path other modules use; the result is the same
        // kind of started intent as in biz_mine.
        Intent settings = opened(call("biz_mine_provide", "mine_click_system_settings_provide", index, null));
        Activity settingsScreen = Robolectric.buildActivity(MineSystemSettingsActivity.class, settings).setup().get();
        settingsScreen.findViewById(R.id.ivMineSystemSettingsBack).performClick();
        assertTrue(settingsScreen.isFinishing());

        // the JS bridge's user_information passes no fragment: the screen starts from the activity
        Intent userInfo = opened(call("biz_mine_provide", "mine_click_user_info_provide", index, null));
        Activity userInfoScreen = Robolectric.buildActivity(MineUserInfoActivity.class, userInfo).setup().get();
        // Each screen's back button is clicked on a screen built from the provide action's own
        // intent.
        userInfoScreen.findViewById(R.id.ivMineUserInfoBack).performClick();
        assertTrue(userInfoScreen.isFinishing());
    }

    @Test
    public void provideAnswersSwitchesCountsAndPlainPagesAndReportsFailures() throws Exception {
        // u1 has two unread notices and one read one, so the unread count is 2; of the two
        // messages only one belongs to u1, so the communication count is 1.
        start("\"notices\": [{\"userId\": \"u1\"}, {\"userId\": \"u1\"}, {\"userId\": \"u1\", \"read\": true}],"
                + "\"messages\": [{\"userId\": \"u1\"}, {\"userId\": \"u2\"}]");
        for (String sw : new String[]{"mine_sign_in_enable_provide", "mine_level_enable_provide", "mine_is_show_my_course_provide"}) {
            // With this data all three switches answer true as a Boolean no-key item.
            assertTrue(call("biz_mine_provide", sw, null, null).<Boolean>getDataItemWithNoKey());
        }
        assertEquals(2, (int) call("biz_mine_provide", "mine_unread_app_notice_count_provide", null, null).<Integer>getDataItemWithNoKey());
        assertEquals(1, (int) call("biz_mine_provide", "mine_unread_communication_notice_count_provide", null, null).<Integer>getDataItemWithNoKey());
        // True because start always seeds a sign of u1 from today.
        assertTrue(call("biz_mine_provide", "mine_have_sign_provide", null, null).<Boolean>getDataItemWithNoKey());

        Intent coins = opened(call("biz_mine_provide", "mine_click_tbc_coin_provide", index, null));
        Activity page = Robolectric.buildActivity(MinePlainPageActivity.class, coins).setup().get();
        // The coin entry opens the plain page activity, and its title identifies which page it is.
        assertEquals("My coins", text(page, R.id.tvMinePlainPageTitle));
        // The string param is forwarded as the opened screen's "url" extra.
        Intent service = opened(call("biz_mine_provide", "provide_action_mine_open_online_service", index, "http://help"));
        assertEquals("http://help", service.getStringExtra("url"));
        assertTrue(call("biz_mine_provide", "mine_click_collection_only_analytics_provide", null, null).isSuccess());

        // As with biz_mine, a provide opener given the application instead of an Activity fails.
        assertFalse(call("biz_mine_provide", "mine_click_tbc_coin_provide", RuntimeEnvironment.getApplication(), null).isSuccess());
        // Called with no context and no parameter, this action reports failure.
        assertFalse(call("biz_mine_provide", "mine_update_user_info_provide", null, null).isSuccess());
        assertFalse(call("biz_mine_provide", "mine_unknown_provide", null, null).isSuccess());
        // With the expired session the sign check fails and passes the server's error text through
        // unchanged.
        Backend.login("expired", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        assertEquals("session is not valid", call("biz_mine_provide", "mine_have_sign_provide", null, null).getErrorMessage());
    }
}
