/*
 * Tests keyword search over videos and users and the user screen's own and liked video lists.
 * Feed.start seeds the server with a numbered set of videos plus any extra fields passed to it,
 * and Feed.open(null) opens the paged feed with no video chosen. Each screen is reached by tapping
 * a control and picking up the activity that was started, and assertions read count labels and
 * adapter sizes.
 */
package com.galmetra.biz.endless;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.biz.endless.ui.EndlessSearchVideoUserActivity;
import com.galmetra.biz.endless.ui.EndlessUserActivity;
import com.galmetra.biz.endless.ui.EndlessVideoActivity;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching videos and users by keyword, a user's own and liked videos. */
@RunWith(RobolectricTestRunner.class)
public class EndlessSearchAndUserTest {

    private StubServer server;

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Text of a TextView found by id on the given screen.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's items, not the rows laid out on screen.
     */
    private static int items(android.app.Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void searchFindsVideosAndUsersByKeywordPageByPageAndOpensAUser() throws Exception {
        server = Feed.start(12, "");
        EndlessVideoActivity feed = Feed.open(null);
        feed.findViewById(R.id.ivEndlessVideoUserSearch).performClick();
        EndlessSearchVideoUserActivity search = Feed.started(feed, EndlessSearchVideoUserActivity.class);

        // "clip 1" is in clip 1 and clip 10..12; "bo" in no video but in the user Bo
        ((EditText) search.findViewById(R.id.etEndlessSearchKeyword)).setText("clip 1");
        search.findViewById(R.id.tvEndlessSearchSubmit).performClick();
        // Four videos match "clip 1" and no user does. Both labels are awaited together because
        // the two results may arrive separately.
        Backend.await(() -> text(search, R.id.tvEndlessSearchVideoCount).equals("视频（4）")
                && text(search, R.id.tvEndlessSearchUserCount).equals("用户（0）"));
        // The adapter holds all four matches.
        assertEquals(4, items(search, R.id.rvEndlessSearchVideo));

        ((EditText) search.findViewById(R.id.etEndlessSearchKeyword)).setText("bo");
        search.findViewById(R.id.tvEndlessSearchSubmit).performClick();
        // "bo" matches one user and no video name.
        Backend.await(() -> text(search, R.id.tvEndlessSearchUserCount).equals("用户（1）")
                && text(search, R.id.tvEndlessSearchVideoCount).equals("视频（0）"));
        RecyclerView users = search.findViewById(R.id.rvEndlessSearchUser);
        // Measuring and laying out the list makes it create view holders. Without this,
        // findViewHolderForAdapterPosition returns null.
        users.measure(0, 0);
        users.layout(0, 0, 320, 400);
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        EndlessUserActivity user = Feed.started(search, EndlessUserActivity.class);
        // The name shows before the user's videos load.
        assertEquals("Bo", text(user, R.id.tvEndlessUserName));
        // The user has all 12 videos.
        Backend.await(() -> text(user, R.id.tvEndlessUserVideoCount).equals("共12个视频"));
        // a page of 12, so no more to load
        assertEquals(12, items(user, R.id.rvEndlessUserVideo));
        // All 12 came in one page, so the more control stays hidden.
        assertEquals(View.GONE, user.findViewById(R.id.tvEndlessUserMore).getVisibility());
    }

    @Test
    public void mineShowsOwnVideosAndTheLikedOnes() throws Exception {
        // Every seeded video carries userId u1 and createBy Ann.
        server = Feed.start(3, "'userId': 'u1', 'createBy': 'Ann'");
        // u1 liked v2 and v3, while u2 liked v1, so u1's liked list has two videos.
        server.data().add("videoAgrees", JsonParser.parseString("[{'videoId': 'v2', 'userId': 'u1'},"
                + " {'videoId': 'v3', 'userId': 'u1'}, {'videoId': 'v1', 'userId': 'u2'}]"));
        EndlessVideoActivity feed = Feed.open(null);
        feed.findViewById(R.id.ivEndlessVideoMine).performClick();
        EndlessUserActivity mine = Feed.started(feed, EndlessUserActivity.class);
        assertEquals("Ann", text(mine, R.id.tvEndlessUserName));
        // The own-videos tab loads first, and its count label shows 1.
        Backend.await(() -> text(mine, R.id.tvEndlessUserVideoCount).equals("共1个视频"));

        mine.findViewById(R.id.tvEndlessUserAgree).performClick();
        // Switching to liked reloads the list: v2 and v3.
        Backend.await(() -> text(mine, R.id.tvEndlessUserVideoCount).equals("共2个视频"));
        assertEquals(2, items(mine, R.id.rvEndlessUserVideo));
        // The liked tab is marked selected after the switch.
        assertEquals(true, mine.findViewById(R.id.tvEndlessUserAgree).isSelected());
        // Both lists come from the same endpoint, called once for own videos and once for liked.
        assertEquals(2, server.requests().stream().filter(p -> p.endsWith("video/listMyVideoOrAgreeVideoList.do")).count());
        shadowOf(mine).getNextStartedActivity();
    }
}
