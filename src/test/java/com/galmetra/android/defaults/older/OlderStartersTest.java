/*
 * Checks that starters in the older modules open the screens the app holds. App codes passed to
 * MobileAppUtil open AppWebViewActivity with the given title and a URL containing a known
 * fragment. On the AR scan screen, the help button and recognized targets open the web page, the
 * video player, or a micro-course screen chosen by the course's progress. CC component calls for
 * the Mine entries open function pages or the message center. Each test sets up the backend with
 * Older.start, and stop() closes it and clears the preferences.
 */
package com.galmetra.android.defaults.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.see.util.GLView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.biz.mine.ui.MineReleaseAndReplyActivity;
import com.galmetra.biz.svideo.ui.SVideoPlayActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Older screens' starters that now open the screens the app holds (app codes, the AR scan, the Mine tab's entries). */
@RunWith(RobolectricTestRunner.class)
public class OlderStartersTest {

    private StubServer server;

    @After
    public void stop() {
        server.close();
        TbcSPUtils.getSP().clear();
    }

    @Test
    public void enrolmentWeiboAndStudyMallCodesOpenTheirLinksInTheWebPage() throws Exception {
        server = Older.start("");
        Activity square = Robolectric.buildActivity(Activity.class).setup().get();
        // Each pair is an app code and a fragment that the opened page's URL must contain.
        String[][] codes = {{"erm_my_erm", "#/myErm"}, {"wb_user", "#/myWb"}, {"els_study_mall", "/xmall/mobile/index/index.html"}};
        for (String[] code : codes) {
            MobileAppUtil.openDefaultApp(square, code[0], "App " + code[0], "SQUARE");
            // Older.next consumes each started intent, so each pass through the loop checks only
            // its own code.
            AppWebViewActivity page = Older.next(square, AppWebViewActivity.class);
            assertEquals("App " + code[0], page.getIntent().getStringExtra("title"));
            assertTrue(page.getIntent().getStringExtra("url"), page.getIntent().getStringExtra("url").contains(code[1]));
        }
    }

    private static SeeMainActivity scan() {
        // Camera permission is granted before setup; entering from HOME_PAGE shows a first-guide
        // dialog whose start button must be tapped before scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SeeMainActivity screen = Robolectric.buildActivity(SeeMainActivity.class, new Intent().putExtra("enter_from", "HOME_PAGE")).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.see_first_guide_dialog_start_btn).performClick();
        return screen;
    }

    private static void recognize(SeeMainActivity screen, String meta) {
        ((GLView) ((ViewGroup) screen.findViewById(R.id.see_main_preview_layout)).getChildAt(0)).onTargetRecognized("t1", meta);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theArScansHelpVideoAndMicroCoursesOpenTheWebPageThePlayerAndTheTinyCourseFlow() throws Exception {
        // c9 has 1 of 3 tasks complete and c8 has 2 of 2.
        server = Older.start("\"microCourses\": [{\"id\": \"c9\", \"courseTitle\": \"Selling\", \"taskCount\": 3, \"completeTaskCount\": 1},"
                + " {\"id\": \"c8\", \"courseTitle\": \"Done one\", \"taskCount\": 2, \"completeTaskCount\": 2}]");
        SeeMainActivity screen = scan();
        screen.findViewById(R.id.see_main_help_btn).performClick();
        assertTrue(Older.next(screen, AppWebViewActivity.class).getIntent().getStringExtra("url").contains("from=SEE"));
        // A LONG_VIDEO target with the user's corpCode demo starts an activity carrying the
        // resource URL as video_source_url.
        recognize(screen, "{\"corpCode\": \"demo\", \"resourceType\": \"LONG_VIDEO\", \"resourceUrl\": \"http://x.test/v.mp4\"}");
        assertEquals("http://x.test/v.mp4", shadowOf(screen).getNextStartedActivity().getStringExtra("video_source_url"));

        // A MICROCOURSE target finishes the scan screen and opens the course; for c9 (1 of 3) that
        // is the multitask screen, and the backend records a microCourseSelections entry for c9.
        recognize(screen, "{\"corpCode\": \"default\", \"resourceType\": \"COURSE\", \"subResourceType\": \"MICROCOURSE\", \"resourceId\": \"c9\"}");
        Backend.await(screen::isFinishing);
        TmcCourseMultitaskAndDetailsActivity course = Older.next(screen, TmcCourseMultitaskAndDetailsActivity.class);
        assertEquals("Selling", Older.text(course, R.id.home_plain_page_title));
        assertEquals("已完成 1/3", Older.text(course, R.id.home_plain_page_link));
        assertEquals("c9", server.data().getAsJsonArray("microCourseSelections").get(0).getAsJsonObject().get("courseId").getAsString());

        // The first scan screen has finished, so a new one is built; c8 is fully complete (2 of 2)
        // and opens TmcActionReviewActivity instead.
        SeeMainActivity again = scan();
        recognize(again, "{\"corpCode\": \"default\", \"resourceType\": \"COURSE\", \"subResourceType\": \"MICROCOURSE\", \"resourceId\": \"c8\"}");
        Backend.await(again::isFinishing);
        assertEquals("Done one", Older.text(Older.next(again, TmcActionReviewActivity.class), R.id.home_plain_page_link));
    }

    @Test
    public void mineEntriesOpenTheirFunctionPagesAndMessagesTheMessageCenter() throws Exception {
        server = Older.start("");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        String[][] entries = {{"mine_click_learning_files_provide", "#/myPortfolio"}, {"mine_click_my_purchases_provide", "mobileIndex.do?channel=ME"}};
        for (String[] entry : entries) {
            // Each entry is reached by calling the biz_mine_provide component with its action
            // name, and the started intent is read right after the call.
            CC.obtainBuilder("biz_mine_provide").setActionName(entry[0]).setContext(mine).build().call();
            MeFunctionWebViewActivity page = Older.next(mine, MeFunctionWebViewActivity.class);
            assertTrue(page.getIntent().getStringExtra("url"), page.getIntent().getStringExtra("url").contains(entry[1]));
        }
        // The message notice entry opens AppWebViewActivity, not the function page, with a URL
        // ending in "#/myMsg".
        CC.obtainBuilder("biz_mine_provide").setActionName("mine_click_msg_notice_provide").setContext(mine).build().call();
        assertTrue(Older.next(mine, AppWebViewActivity.class).getIntent().getStringExtra("url").endsWith("#/myMsg"));

        // The release-and-reply screen is reached through the biz_mine component; its comment
        // entry opens a function page titled with the entry's own text.
        CC.obtainBuilder("biz_mine").setActionName("action_mine_intent_mine_release_and_reply_activity").setContext(mine).build().call();
        MineReleaseAndReplyActivity release = Older.next(mine, MineReleaseAndReplyActivity.class);
        release.findViewById(R.id.tvMineReleaseAndReplyComment).performClick();
        MeFunctionWebViewActivity comments = Older.next(release, MeFunctionWebViewActivity.class);
        assertEquals(Older.text(release, R.id.tvMineReleaseAndReplyComment), comments.getIntent().getStringExtra("title"));
        assertTrue(comments.getIntent().getStringExtra("url").endsWith("#/myComment"));
    }
}
