/*
 * Opens the live module through MobileAppUtil with app code live_user and checks its two lists.
 * The living tab lists LIVING lives newest-first by startTime. A sort tap switches that tab to
 * view count order and stores the choice in TbcSharedpreferences, keyed by status and user id. The
 * finish tab shows FINISH lives with its own sort label. Tapping an item starts
 * LiveDetailActivity, whose watch button hands a Param to WatchLiveActivity.
 */
package com.galmetra.android.defaults.older;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.watch.WatchLiveActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live lists: the live module's tabs list the backend's lives by status in the sort kept per user; a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {

    /**
     * Set by Older.start in the test and closed in stop().
     */
    private StubServer server;

    @After
    public void stop() {
        server.close();
        TbcSPUtils.getSP().clear();
    }

    private static String live(String name, String status, long start, int views) {
        return "{\"id\": \"" + name + "\", \"activityName\": \"" + name + "\", \"roomId\": \"room-" + name
                + "\", \"introduction\": \"About " + name + "\", \"anchorName\": \"Ann\", \"status\": \"" + status
                + "\", \"startTime\": " + start + ", \"viewCount\": " + views + ", \"enableGain\": true}";
    }

    /**
     * Returns an empty list while the adapter is null, so Backend.await keeps polling; adapter
     * items that are not VHallActivityInfo are skipped.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof VHallActivityInfo) {
                names.add(((VHallActivityInfo) item).getActivityName());
            }
        }
        return names;
    }

    @Test
    public void theLiveModuleListsLivesByStatusInTheKeptSortAndATapOpensTheDetail() throws Exception {
        // Old starts at 100 with 9 views and New at 200 with 1; Past starts at 50 with 3 views and
        // Recent at 80 with 2.
        server = Older.start("\"lives\": [" + live("Old", "LIVING", 100, 9) + ", " + live("New", "LIVING", 200, 1) + ", "
                + live("Past", "FINISH", 50, 3) + ", " + live("Recent", "FINISH", 80, 2) + "]");
        Activity square = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAppUtil.openDefaultApp(square, "live_user", "Lives", null);
        LiveMainActivity main = Older.next(square, LiveMainActivity.class);
        assertEquals("Lives", Older.text(main, R.id.live_main_title));
        ListView living = main.findViewById(R.id.live_broadcast_listview);
        // Newest first: New (start 200) comes before Old (start 100).
        Backend.await(() -> names(living).equals(Arrays.asList("New", "Old")));

        main.findViewById(R.id.live_main_sort).performClick();
        // After the sort tap, Old (9 views) comes before New (1 view).
        Backend.await(() -> names(living).equals(Arrays.asList("Old", "New")));
        assertEquals("最热", Older.text(main, R.id.live_main_sort));
        // The choice is stored as 2 under "live_main_orderLIVING" plus the user id; 1 is the
        // fallback passed to get when the key is absent.
        assertEquals(2, (int) TbcSharedpreferences.get("live_main_orderLIVING" + MainApplication.getCurrentUserId(), 1));

        main.findViewById(R.id.live_main_tab_finish).performClick();
        // The finish tab shows its own sort label, which the tap on the living tab did not change.
        assertEquals("最新", Older.text(main, R.id.live_main_sort));
        ListView past = main.findViewById(R.id.live_finish_listview);
        // The finish tab also sorts newest first: Recent (80) before Past (50).
        Backend.await(() -> names(past).equals(Arrays.asList("Recent", "Past")));
        // Position 1 is Past in the order checked above.
        past.performItemClick(null, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Past", detail.<VHallActivityInfo>getParcelableExtra("VHallActivityInfo").getActivityName());
        assertEquals(true, detail.getBooleanExtra("enableGain", false));

        // The detail is built from the very intent the list started, so its extras are what the
        // screen reads.
        LiveDetailActivity shown = Robolectric.buildActivity(LiveDetailActivity.class, detail).setup().get();
        assertEquals("Past", Older.text(shown, R.id.live_detail_title));
        assertEquals("往期直播", Older.text(shown, R.id.live_detail_status));
        assertEquals("About Past", Older.text(shown, R.id.live_detail_intro));
        shown.findViewById(R.id.live_detail_watch).performClick();
        Intent watch = shadowOf(shown).getNextStartedActivity();
        assertEquals(WatchLiveActivity.class.getName(), watch.getComponent().getClassName());
        Param param = (Param) watch.getSerializableExtra("param");
        assertEquals("room-Past", param.watchId);
        // u1 is the user that Older.start logs in.
        assertEquals("u1", param.userCustomId);
        assertEquals("Past", param.liveTitle);
    }
}
