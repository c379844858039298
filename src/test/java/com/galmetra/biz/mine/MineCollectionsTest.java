/*
 * Drives the My collections screen the way a user reaches it: open the Mine tab, click My
 * collection, then build MineCollectionsIndexActivity from the intent the main tab activity
 * started. One test seeds twelve courses of u1 and one of u2 and checks paging, switching to
 * manage mode and cancelling the chosen items on the server. The other opens the video tab, where
 * u1 has nothing, and checks the empty text and that cancelling with nothing chosen sends no
 * request. clickItem scrolls and idles the main looper before clicking, because a row's view
 * holder exists only after it has been laid out.
 */
package com.galmetra.biz.mine;

import static com.galmetra.biz.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.biz.mine.ui.MineCollectedCourseFragment;
import com.galmetra.biz.mine.ui.MineCollectedSvFragment;
import com.galmetra.biz.mine.ui.MineCollectionsIndexActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My collections, reached from the Mine tab: paged lists and cancelling in manage mode. */
@RunWith(RobolectricTestRunner.class)
public class MineCollectionsTest {

    /**
     * Assigned in openCollections, so each test must open the screen before stopServer closes it.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.close();
        // Clears preferences so nothing written here carries into the next test.
        TbcSPUtils.getSP().clear();
    }

    private MineCollectionsIndexActivity openCollections(String extra) throws Exception {
        server = MineScreens.start(MineScreens.data(MineScreens.signedToday() + ", " + extra));
        IndexTabActivity index = MineScreens.indexTab();
        View tab = MineScreens.openMineTab(index);
        tab.findViewById(R.id.llMineIndexMyCollection).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        // Checks that the click really started the collections screen before it is built from the
        // intent.
        assertEquals(MineCollectionsIndexActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MineCollectionsIndexActivity.class, next).setup().get();
    }

    @Test
    public void coursesPageThroughAndManageModeCancelsTheChosenOnes() throws Exception {
        // The first entry belongs to u2, so its "Other" course must never reach u1's list.
        StringBuilder courses = new StringBuilder("\"collectedCourses\": [{\"userId\": \"u2\", \"id\": \"x\", \"courseTitle\": \"Other\"}");
        // Twelve courses c1 to c12 for u1: a first page of 10 and a second page of 2.
        for (int i = 1; i <= 12; i++) {
            courses.append(", {\"userId\": \"u1\", \"id\": \"c").append(i).append("\", \"courseTitle\": \"Course ").append(i)
                    .append("\", \"coursePeriod\": 1.5, \"score\": 2, \"terminal\": \"ANDROID\"}");
        }
        MineCollectionsIndexActivity screen = openCollections(courses + "]");
        View page = MineScreens.fragment(screen, MineCollectedCourseFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.rvMineCollectedList);
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the last row of the first page makes the list load the next page, which
        // brings the count from 10 to 12.
        list.scrollToPosition(9);
        Backend.await(() -> list.getAdapter().getItemCount() == 12);

        screen.findViewById(R.id.tvMineCollectionManage).performClick();
        // In manage mode the manage button's text becomes 取消 and the manage bar below the list is
        // shown.
        assertEquals("取消", text(screen, R.id.tvMineCollectionManage));
        assertEquals(View.VISIBLE, page.findViewById(R.id.llMineCollectedManage).getVisibility());
        // Chooses the first two rows, Course 1 and Course 2.
        clickItem(list, 0);
        clickItem(list, 1);
        page.findViewById(R.id.tvMineCollectedCancel).performClick();
        // The server goes from 13 stored courses to 11, and the list reloads from its first page,
        // so it shows 10 rows again.
        Backend.await(() -> server.data().getAsJsonArray("collectedCourses").size() == 11
                && list.getAdapter().getItemCount() == 10);
        clickItem(list, 0);
        // With Course 1 and 2 cancelled, Course 3 is first, and its coursePeriod of 1.5 is shown
        // as "Hours: 1.5".
        assertEquals("Course 3", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvCollectionCourseItemName));
        assertEquals("Hours: 1.5", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvCollectionCourseItemPeriod));
    }

    @Test
    public void anEmptyTabShowsItsEmptyTextAndCancelWithNothingChosenAsksNothing() throws Exception {
        // The only video belongs to u2, so u1's video list is empty.
        MineCollectionsIndexActivity screen = openCollections("\"collectedVideos\": [{\"userId\": \"u2\", \"videoId\": \"v1\"}]");
        RecyclerView tabs = screen.findViewById(R.id.rvMineCollectionTabList);
        // Clicks the fourth tab, the one that shows MineCollectedSvFragment.
        clickItem(tabs, 3);
        // The fragment and its view exist only after the tab switch, so each step of the chain is
        // checked for null before the empty text's visibility is read.
        Backend.await(() -> MineScreens.fragment(screen, MineCollectedSvFragment.class) != null
                && MineScreens.fragment(screen, MineCollectedSvFragment.class).getView() != null
                && MineScreens.fragment(screen, MineCollectedSvFragment.class).getView()
                .findViewById(R.id.tvMineCollectedEmpty).getVisibility() == View.VISIBLE);
        View page = MineScreens.fragment(screen, MineCollectedSvFragment.class).getView();
        screen.findViewById(R.id.tvMineCollectionManage).performClick();
        page.findViewById(R.id.tvMineCollectedCancel).performClick();
        // Runs pending main-thread work so that any cancel request would already have been sent
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.requests().toString().contains("video/cancelCollection.do"));
        // The video is still stored, as no cancel call was made.
        assertEquals(1, server.data().getAsJsonArray("collectedVideos").size());
    }

    private static void clickItem(RecyclerView list, int position) {
        // Rows off screen have no view holder, so the list scrolls to the row and idles the looper
        // before the holder is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
