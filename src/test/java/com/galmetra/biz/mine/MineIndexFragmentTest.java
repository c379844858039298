/*
 * Checks MineIndexFragment inside IndexTabActivity: the figures shown from server statistics, the
 * sign-in button, the unread notice badge, rows hidden when figures are missing, and the screens
 * that each entry opens. Each test seeds the server, may set the SHOWCURRENT preference, builds
 * the main activity and opens the Mine tab. Figures arrive asynchronously, so the tests wait on
 * Backend.await before asserting. clickAndNext clicks a view and pops the intent it started. badge
 * reads the badge through the fragment's lazy delegate field by reflection.
 */
package com.galmetra.biz.mine;

import static com.galmetra.biz.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.biz.course.ui.MyCourseActivity;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.biz.mine.ui.MineCollectionsIndexActivity;
import com.galmetra.biz.mine.ui.MineIndexFragment;
import com.galmetra.biz.mine.ui.MineSystemSettingsActivity;
import com.galmetra.biz.mine.ui.MineUserInfoActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import kotlin.Lazy;
import q.rorbin.badgeview.Badge;

/** The Mine tab of the main tab screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineIndexFragmentTest {

    /**
     * Assigned at the start of each test and closed by stopServer.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.close();
        // utilcode keeps its SPUtils between tests of one class loader
        TbcSPUtils.getSP().clear();
    }

    @Test
    public void mineTabShowsUserStatisticsBadgeSignStateAndOpensItsEntries() throws Exception {
        // u1's studyScore 12.345 should show as "12.3", finishPeriod 2 as "2.0" and learnTime 0.06
        // as "0.1"; u2's score of 99 must not appear. u1 has one unread notice, which the badge
        // shows as a dot (-1).
        server = MineScreens.start(MineScreens.data(MineScreens.signedToday() + ","
                + "\"statistics\": {\"u1\": {\"levelNumber\": 3, \"allTime\": 1700000000000, \"studyScore\": 12.345,"
                + " \"finishPeriod\": 2, \"learnTime\": 0.06, \"creditCanUse\": 5, \"creditTotal\": 7, \"coinAmount\": 9},"
                + " \"u2\": {\"studyScore\": 99}},"
                + "\"notices\": [{\"userId\": \"u1\", \"read\": true}, {\"userId\": \"u1\"}, {\"userId\": \"u2\"}]"));
        // Put before the main activity is built; stopServer clears it, and the second test runs
        // without it.
        TbcSPUtils.getSP().put("SHOWCURRENT", true);
        IndexTabActivity index = MineScreens.indexTab();
        View tab = MineScreens.openMineTab(index);
        Button sign = tab.findViewById(R.id.btnMineIndexSignIn);
        // These four values are filled in asynchronously, so they are awaited together before the
        // plain assertions that follow.
        Backend.await(() -> "12.3".equals(text(tab, R.id.tvMineIndexCredits)) && sign.isSelected()
                && badge(index) == -1 && "Sales".equals(text(tab, R.id.tvMineIndexOrganize)));

        assertEquals("Ann", text(tab, R.id.tvMineIndexUserName));
        // The organize name loaded for the tab is also written into GlobalData's user.
        assertEquals("Sales", GlobalData.getInstance().getUserInfo().getOrganizeName());
        assertEquals("Level 3", text(tab, R.id.tvMineIndexLevel));
        assertEquals("2.0", text(tab, R.id.tvMineIndexFinishPeriod));
        assertEquals("0.1", text(tab, R.id.tvMineIndexLearnPeriod));
        assertEquals("9", text(tab, R.id.tvMineIndexTbcCoin));
        assertEquals("Signed in", sign.getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.llMineIndexAuthCenter).getVisibility());

        assertEquals(MineUserInfoActivity.class.getName(), clickAndNext(index, tab, R.id.clMineIndexUserInfo).getComponent().getClassName());
        assertEquals(MineSystemSettingsActivity.class.getName(), clickAndNext(index, tab, R.id.llMineIndexSystemSettings).getComponent().getClassName());
        assertEquals(MineCollectionsIndexActivity.class.getName(), clickAndNext(index, tab, R.id.llMineIndexMyCollection).getComponent().getClassName());
        assertEquals(MyCourseActivity.class.getName(), clickAndNext(index, tab, R.id.llMineIndexMyCourse).getComponent().getClassName());
        // When u1 is already signed, the sign button opens the sign record web page, whose url
        // ends in #/mySign.
        Intent records = clickAndNext(index, tab, R.id.btnMineIndexSignIn);
        assertEquals(MeFunctionWebViewActivity.class.getName(), records.getComponent().getClassName());
        assertTrue(records.getStringExtra("url"), records.getStringExtra("url").endsWith("#/mySign"));
    }

    @Test
    public void missingFiguresAndSwitchesHideTheirRowsAndNoUnreadHidesTheBadge() throws Exception {
        // u1 has only studyScore 1, shown as "1.0", and the only notice belongs to u2, so u1 has
        // no unread notices.
        server = MineScreens.start(MineScreens.data(MineScreens.signedToday() + ","
                + "\"statistics\": {\"u1\": {\"studyScore\": 1}}, \"notices\": [{\"userId\": \"u2\"}]"));
        IndexTabActivity index = MineScreens.indexTab();
        View tab = MineScreens.openMineTab(index);
        // Also waits until the unread count request has been made, so the badge check below
        // follows a real answer.
        Backend.await(() -> "1.0".equals(text(tab, R.id.tvMineIndexCredits))
                && server.requests().toString().contains("nc/getUnreadAppNoticeCount.do"));
        // 0 means the badge is hidden; before any count has arrived badge returns
        // Integer.MIN_VALUE instead.
        Backend.await(() -> badge(index) == 0);
        // Every row whose figure is missing or whose switch is unset must be GONE.
        for (int id : new int[]{R.id.tvMineIndexLevel, R.id.llMineIndexFinishPeriod, R.id.llMineIndexLearnPeriod,
                R.id.llMineIndexAvailableIntegral, R.id.llMineIndexTotalIntegral, R.id.llMineIndexTbcCoin,
                R.id.llMineIndexMyPurchases, R.id.llMineIndexNoviceTask, R.id.llMineIndexOnlineService}) {
            assertEquals(View.GONE, tab.findViewById(id).getVisibility());
        }
        // My course stays visible even with no figures.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llMineIndexMyCourse).getVisibility());
    }

    @Test
    public void noviceTaskEntryOpensTheTaskListWhichReloadsInPlace() throws Exception {
        // Two novice tasks, none marked done by u1, so the rate first reads 0/2.
        server = MineScreens.start(MineScreens.data(MineScreens.signedToday() + ", \"noviceTasks\": ["
                + "{\"coinTaskName\": \"TASK_KM_SHARE\", \"taskDescription\": \"Share\"},"
                + "{\"coinTaskName\": \"TASK_QA_ANSWER_QUESTIONS\", \"taskDescription\": \"Answer\"}]"));
        TbcSPUtils.getSP().put("SHOWCURRENT", true);
        IndexTabActivity index = MineScreens.indexTab();
        Intent intent = clickAndNext(index, MineScreens.openMineTab(index), R.id.llMineIndexNoviceTask);
        ActivityController<MeMyTaskActivity> tasks = Robolectric.buildActivity(MeMyTaskActivity.class, intent).setup();
        Backend.await(() -> "已完成 0/2".equals(text(tasks.get(), R.id.novice_task_rate)));
        // Marks the first task as done by u1 directly in the server's data, without going through
        // the app.
        server.data().getAsJsonArray("noviceTasks").get(0).getAsJsonObject().add("doneBy", JsonParser.parseString("[\"u1\"]"));
        // Pausing and resuming makes the screen reload in place, so the rate becomes 1/2 without
        // rebuilding the activity, and the list still has 2 rows.
        tasks.pause().resume();
        Backend.await(() -> "已完成 1/2".equals(text(tasks.get(), R.id.novice_task_rate)));
        assertEquals(2, ((RecyclerView) tasks.get().findViewById(R.id.novice_task_recycler)).getAdapter().getItemCount());
    }

    private static Intent clickAndNext(IndexTabActivity index, View tab, int id) {
        tab.findViewById(id).performClick();
        // Pops the intent started by the click; a click that opens nothing fails the assertion
        // below.
        Intent next = shadowOf(index).getNextStartedActivity();
        assertTrue("a screen opens", next != null);
        return next;
    }

    /** The message-notice badge's number (-1 dot, 0 hidden); it is built once the first count arrives. */
    @SuppressWarnings("unchecked")
    private static int badge(IndexTabActivity index) {
        try {
            // Kotlin stores a property declared with by lazy in a hidden field named after the
            // property plus $delegate, and that field is read here.
            Field f = MineIndexFragment.class.getDeclaredField("badgeMsgNotice$delegate");
            f.setAccessible(true);
            Lazy<Badge> lazy = (Lazy<Badge>) f.get(MineScreens.mineFragment(index));
            // An uninitialized Lazy is not forced, so the check does not create the badge early;
            // Integer.MIN_VALUE stands apart from -1 (dot) and 0 (hidden).
            return lazy.isInitialized() ? lazy.getValue().getBadgeNumber() : Integer.MIN_VALUE;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
