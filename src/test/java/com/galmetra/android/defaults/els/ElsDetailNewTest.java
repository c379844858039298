/*
 * Tests ElsDetailNewActivity, reached the way the app reaches it:
 * ElsNativeUtil.checkUserCanLoadCourse starts it from a plain host activity, and the test builds
 * it from that intent. Helpers find text, tap after resetting TapGuard, pick entries from the menu
 * dialog, and check that a control fits the default window at a tappable size. One test walks the
 * tabs, selecting, video playback, the handout and a landscape round trip in that window. The
 * other checks selecting, praising and collecting against the server's myCourses, coursePraises
 * and courseCollects.
 */
package com.galmetra.android.defaults.els;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.widget.AliyunVodPlayerView;
import com.galmetra.android.defaults.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.Views;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The course detail screen (ElsDetailNewActivity): its controls in a phone window, info, chapters, select, praise and collect. */
@RunWith(RobolectricTestRunner.class)
public class ElsDetailNewTest extends ElsScreens {

    @After
    public void release() {
        // Releases the shared DAO session after each test, since each test builds a new
        // application.
        DaoSessionUtil.releaseDaoSession();
    }

    private static boolean shows(Activity screen, String text) {
        // Matches any TextView in the window by exact text, whether it is visible or not.
        return Views.all(screen.getWindow().getDecorView(), TextView.class).stream().anyMatch(v -> text.contentEquals(v.getText()));
    }

    private static boolean onScreen(Activity screen, String text) {
        // Stricter than shows: getGlobalVisibleRect returns false for a view clipped or scrolled
        // out of the window, so only text actually on screen matches.
        return Views.all(screen.getWindow().getDecorView(), TextView.class).stream().anyMatch(v -> text.contentEquals(v.getText()) && v.getGlobalVisibleRect(new Rect()));
    }

    /** Lets the pager's scroll run out: it moves on each frame that draws. */
    private static void settle(Activity screen) {
        Views.runFor(1_000);
        View decor = screen.getWindow().getDecorView();
        // Drawing the whole decor into an offscreen bitmap produces the frame that advances the
        // pager's scroll, which running the clock alone does not.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void tap(android.view.View view) throws Exception {
        com.galmetra.testing.TapGuard.reset();
        view.performClick();
    }

    private void menuItem(ElsDetailNewActivity screen, String label) throws Exception {
        // Opens the menu and clicks every TextView whose text equals the label. If none matches,
        // nothing is clicked and the caller's await fails later.
        tap(screen.findViewById(R.id.els_detail_menu_btn));
        Dialog menu = ShadowDialog.getLatestDialog();
        for (TextView item : Views.all(menu.getWindow().getDecorView(), TextView.class)) {
            if (label.contentEquals(item.getText())) {
                tap(item);
            }
        }
    }

    /** Fails unless the view shows inside Robolectric's default window (320×470) with a size a finger can tap. */
    private static void reachable(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String where = view.getResources().getResourceEntryName(view.getId()) + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
        // Both sides must be at least 40. For example, a 48×48 view at 272,0 passes because 272 +
        // 48 = 320, while the same view at 280,0 fails.
        assertTrue(where, view.isShown() && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= 320 && at[1] + view.getHeight() <= 470
                && view.getWidth() >= 40 && view.getHeight() >= 40);
    }

    @Test
    public void inAPhoneWindowItsControlsTheTappedTabsPageThePlayerAndTheHandoutAreOnScreen() throws Exception {
        // Only Part 1 has a video, registered at 100 seconds so the player can prepare it. Part 1
        // also has resource type ZHIKE and a lecture PDF, which backs the handout.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cdn.test/1.mp4"), new ShadowMediaPlayer.MediaInfo(100_000, 0));
        start("\"courses\": [{\"id\": \"c1\", \"courseTitle\": \"Fire\", \"teacher\": \"Lee\", \"courseStandard\": \"THREESCREEN\"}],"
                + "\"courseScos\": [{\"scoId\": \"s1\", \"courseId\": \"c1\", \"scoName\": \"Part 1\", \"showOrder\": \"1.0\","
                + " \"videoUrl\": \"http://cdn.test/1.mp4\", \"resourceType\": \"ZHIKE\", \"lectureUrl\": \"http://cdn.test/l.pdf\"},"
                + "{\"scoId\": \"s2\", \"courseId\": \"c1\", \"scoName\": \"Part 2\", \"showOrder\": \"2.0\"}]");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ElsNativeUtil.checkUserCanLoadCourse("c1", host);
        ElsDetailNewActivity screen = Robolectric.buildActivity(ElsDetailNewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Button action = screen.findViewById(R.id.els_detail_action_btn);
        // Before selection, the action button shows the enroll label and the chapter list already
        // shows Part 1.
        Backend.await(() -> shows(screen, "Part 1") && "我要学习".contentEquals(action.getText()));
        for (int id : new int[]{R.id.els_detail_back_img, R.id.els_detail_menu_btn, R.id.els_detail_action_btn,
                R.id.els_detail_introduce_layout, R.id.els_detail_chapter_layout, R.id.els_detail_discuss_layout}) {
            reachable(screen.findViewById(id));
        }
        // The first tap on the action selects the course. The success toast confirms it before the
        // tabs are tried.
        tap(action);
        Backend.await(() -> "选课成功".equals(Toasts.latest()));

        // Each tab tap is followed by settle because the pager reaches the tapped page only as
        // frames are drawn. onScreen then proves the teacher's name is really visible.
        tap(screen.findViewById(R.id.els_detail_introduce_layout));
        settle(screen);
        Backend.await(() -> onScreen(screen, "Lee"));
        tap(screen.findViewById(R.id.els_detail_chapter_layout));
        settle(screen);
        // After selection, the chapter tab's action shows the start label, and tapping it plays
        // Part 1.
        Backend.await(() -> onScreen(screen, "Part 1") && action.isShown() && "开始学习".contentEquals(action.getText()));
        tap(action);
        AliyunVodPlayerView player = screen.findViewById(R.id.els_detail_video_aliyun_vodplayer);
        Backend.await(player::isPlaying);
        reachable(player);
        View handout = screen.findViewById(R.id.els_detail_new_look_handout_layout);
        reachable(handout);
        // Opening the handout shows the lecture panel and its content and switches the handout
        // label to the close text. The toggle itself must stay reachable.
        tap(handout);
        Backend.await(() -> screen.findViewById(R.id.els_detail_lecture_ll).getGlobalVisibleRect(new Rect())
                && screen.findViewById(R.id.els_detail_lecture_content).isShown());
        assertEquals("关闭讲义", ((TextView) screen.findViewById(R.id.els_detail_new_look_handout)).getText().toString());
        reachable(handout);

        // The page handles turning itself (the system hands it the new configuration); back in landscape
        // returns to portrait, and at 90% of the chapter "play next" takes the action's place.
        int handled = screen.getPackageManager().getActivityInfo(screen.getComponentName(), 0).configChanges;
        // Both flags must be declared in configChanges. Otherwise the system would recreate the
        // activity on rotation instead of calling onConfigurationChanged, as the test does
        // directly here.
        assertEquals(ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE,
                handled & (ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE));
        Configuration turned = new Configuration(screen.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.onConfigurationChanged(turned);
        com.galmetra.testing.TapGuard.reset();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        screen.onConfigurationChanged(turned);
        // 92000 of the 100000 ms video is 92%, past the point where the play-next prompt replaces
        // the action. The prompt must fit the window too.
        Views.runFor(92_000);
        Backend.await(() -> screen.findViewById(R.id.els_detail_play_next_tv).isShown());
        reachable(screen.findViewById(R.id.els_detail_play_next_tv));
    }

    @Test
    public void opensACourseShowsItsChaptersSelectsItAndPraisesAndCollectsIt() throws Exception {
        start("\"courses\": [{\"id\": \"c1\", \"courseTitle\": \"Safety\", \"teacher\": \"Lee\", \"courseStandard\": \"THREESCREEN\"}],"
                + "\"courseScos\": [{\"scoId\": \"s2\", \"courseId\": \"c1\", \"scoName\": \"Part two\", \"showOrder\": \"2.0\"},"
                + "{\"scoId\": \"s1\", \"courseId\": \"c1\", \"scoName\": \"Part one\", \"showOrder\": \"1.0\"}]");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ElsNativeUtil.checkUserCanLoadCourse("c1", host);
        Intent next = shadowOf(host).getNextStartedActivity();
        ElsDetailNewActivity screen = Robolectric.buildActivity(ElsDetailNewActivity.class, next).setup().get();
        Button action = screen.findViewById(R.id.els_detail_action_btn);
        Backend.await(() -> shows(screen, "Lee") && shows(screen, "Part one") && "我要学习".contentEquals(action.getText()));

        tap(action);
        Backend.await(() -> "选课成功".equals(Toasts.latest()));
        // Selecting writes a SELECTED record to the server's myCourses, and it is the only entry
        // because the seed has none.
        assertEquals("SELECTED", server.data().getAsJsonArray("myCourses").get(0).getAsJsonObject().get("courseStatus").getAsString());

        // Praise and collect each add exactly one server record. The collect record carries the
        // course id c1.
        menuItem(screen, "点赞");
        Backend.await(() -> server.data().getAsJsonArray("coursePraises").size() == 1);
        menuItem(screen, "收藏");
        Backend.await(() -> server.data().getAsJsonArray("courseCollects").size() == 1);
        JsonArray collects = server.data().getAsJsonArray("courseCollects");
        assertEquals("c1", collects.get(0).getAsJsonObject().get("courseId").getAsString());
    }
}
