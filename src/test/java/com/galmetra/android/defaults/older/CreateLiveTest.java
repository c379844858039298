/*
 * Walks the create-live screen through its cover, intro and checks against a stub server. Each
 * test picks 拍照 (take photo) for the cover and answers the camera by hand. withCover also writes
 * the photo file, since nothing else creates it. The start button checks cover, title and password
 * in that order. A created live then opens its detail or, when the corp has liveAppPush set, needs
 * CAMERA and opens the push screen with the server's token and room.
 */
package com.galmetra.android.defaults.older;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.ui.CreateLiveActivity;
import com.galmetra.android.defaults.live.ui.CreateLiveIntroActivity;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.broadcast.BroadcastActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** Create a live: cover from the camera, intro, checks, then the push screen or the live's detail. */
@RunWith(RobolectricTestRunner.class)
public class CreateLiveTest {

    private StubServer server;

    /**
     * Closes the server and clears shared preferences so one test's state does not reach the next.
     */
    @After
    public void stop() {
        server.close();
        TbcSPUtils.getSP().clear();
    }

    /** The create screen after 拍照 is picked for its cover, with the camera started. */
    private static CreateLiveActivity openedCoverCamera() throws Exception {
        Older.freshFileProvider();
        // Granted before the screen is built; the push test later revokes CAMERA to see it asked
        // for again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CreateLiveActivity screen = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        screen.findViewById(R.id.create_live_set_cover_rl).performClick();
        Older.tapInDialog("拍照");
        return screen;
    }

    private static CreateLiveActivity withCover() throws Exception {
        CreateLiveActivity screen = openedCoverCamera();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(200, camera.requestCode);
        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output Uri's last segment names the file inside the image disk cache dir; three
        // bytes are written so the file exists when the result arrives.
        File photo = new File(com.galmetra.android.defaults.app.utils.AppPathUtil.getImageDiskCacheDir(screen), output.getLastPathSegment());
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // An OK result shows the cover image.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.create_live_set_cover).getVisibility());
        return screen;
    }

    @Test
    public void aCancelledCameraLeavesTheCoverUnset() throws Exception {
        server = Older.start("");
        CreateLiveActivity screen = openedCoverCamera();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // A cancelled camera sets no cover, so start stops on the no-cover toast even with a
        // title.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        ((EditText) screen.findViewById(R.id.create_live_set_title)).setText("Town hall");
        screen.findViewById(R.id.create_live_start_btn).performClick();
        assertEquals(screen.getString(R.string.live_no_cover), Toasts.latest());
    }

    @Test
    public void aLiveWithCoverAndIntroIsCreatedAndItsDetailOpens() throws Exception {
        server = Older.start("");
        CreateLiveActivity screen = withCover();
        screen.findViewById(R.id.create_live_intro_rl).performClick();
        ShadowActivity.IntentForResult introRequest = shadowOf(screen).getNextStartedActivityForResult();
        // The intro screen is built from the very intent the create screen sent, and its saved
        // result is passed back by hand.
        CreateLiveIntroActivity intro = Robolectric.buildActivity(CreateLiveIntroActivity.class, introRequest.intent).setup().get();
        ((EditText) intro.findViewById(R.id.create_live_intro_edit)).setText("Weekly Q&A");
        intro.findViewById(R.id.create_live_intro_save).performClick();
        shadowOf(screen).receiveResult(introRequest.intent, Activity.RESULT_OK, shadowOf(intro).getResultIntent());
        assertEquals("Weekly Q&A", Older.text(screen, R.id.create_live_intro_content_tv));

        screen.findViewById(R.id.create_live_start_btn).performClick();
        // With a cover but no title, the title check (请输入直播标题, enter a title) fails first.
        assertEquals("请输入直播标题", Toasts.latest());
        ((EditText) screen.findViewById(R.id.create_live_set_title)).setText("Town hall");
        ((CheckBox) screen.findViewById(R.id.create_live_password_switch_checkbox)).setChecked(true);
        screen.findViewById(R.id.create_live_start_btn).performClick();
        // With the password switch on, an empty password is the next failure.
        assertEquals("请输入直播密码", Toasts.latest());
        ((EditText) screen.findViewById(R.id.create_live_password_edittext)).setText("1234");
        screen.findViewById(R.id.create_live_start_btn).performClick();

        // Creation goes through the server, so the test waits for the screen to finish.
        Backend.await(() -> screen.isFinishing());
        JsonObject live = server.data().getAsJsonArray("lives").get(0).getAsJsonObject();
        assertEquals("Weekly Q&A", live.get("introduction").getAsString());
        // The password switch makes the live PRIVATE, and the anchor name comes from the seeded
        // user.
        assertEquals("PRIVATE", live.get("viewType").getAsString());
        assertEquals("Ann", live.get("anchorName").getAsString());
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen, built from the started intent, shows the title the live was saved
        // with.
        assertEquals("Town hall", Older.text(Robolectric.buildActivity(LiveDetailActivity.class, detail).setup().get(), R.id.live_detail_title));
    }

    @Test
    public void anAppPushedLiveOpensThePushScreenAndAMissingCameraIsAsked() throws Exception {
        // liveAppPush on corp demo sends a new live to the push screen instead of its detail.
        server = Older.start("\"corps\": {\"demo\": {\"liveAppPush\": true}}");
        CreateLiveActivity screen = withCover();
        ((EditText) screen.findViewById(R.id.create_live_set_title)).setText("Demo day");
        // CAMERA is revoked after the cover was taken, so start must ask for it again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.create_live_start_btn).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // A denial on request code 125 only shows 没有相机权限 (no camera permission); the grant that
        // follows then creates the live.
        screen.onRequestPermissionsResult(125, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有相机权限", Toasts.latest());
        screen.onRequestPermissionsResult(125, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        Backend.await(() -> screen.isFinishing());
        Intent push = shadowOf(screen).getNextStartedActivity();
        assertEquals(BroadcastActivity.class.getName(), push.getComponent().getClassName());
        Param param = (Param) push.getSerializableExtra("param");
        // The push parameters carry the token and room the server returned for the new live.
        assertEquals("token-live1", param.broToken);
        assertEquals("room1", param.broId);
        assertEquals("Demo day", Older.text(Robolectric.buildActivity(BroadcastActivity.class, push).setup().get(), R.id.home_plain_page_title));
    }
}
