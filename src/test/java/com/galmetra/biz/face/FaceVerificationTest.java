/*
 * Runs face verification and face entry end to end under Robolectric, with the server holding
 * sessions, compare results, logs and uploaded files. start() logs user u1 in, stores a reference
 * face in shared preferences, points the face-compare base URL at the server, grants camera and
 * storage permissions, registers a front camera and builds a LoginActivity as the caller. verify()
 * starts FaceVerificationUtils.callFace and captures its answer, camera() builds the screen that
 * was started and fires its surface callbacks, and shoot() sets the bytes PictureCamera returns
 * and presses the shutter. Tests then read both the callback answer and what the server recorded,
 * and stop() clears the server and preferences so nothing leaks into the next test.
 */
package com.galmetra.biz.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.biz.face.ui.FaceCameraActivity;
import com.galmetra.biz.face.ui.FaceDetectorActivity;
import com.galmetra.biz.face.ui.FaceInfoActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.api.UrlConstant;
import com.galmetra.lib.base.utils.FaceVerificationUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/** Face verification through biz_face and face entry, with a stand-in picture source. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PictureCamera.class)
public class FaceVerificationTest {

    /**
     * Reference picture that start() stores base64-encoded in preferences. Shooting an equal copy
     * gives a recorded confidence of 100, and any other byte array fails the match.
     */
    private static final byte[] STORED_FACE = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    /**
     * Spliced into the login user JSON right after corpCode, so it must begin with a comma. It
     * gives the user a recorded face with isShoot true; the last test swaps that exact text
     * "\"isShoot\": true" by string replace, so its spacing matters.
     */
    private static final String FACE_INFO = ", \"faceInfo\": {\"isShoot\": true, \"lastModifyTime\": 1700000000000,"
            + " \"imgUrl\": \"/file/face0\", \"precision\": 80}";

    private StubServer server;
    private Activity caller;

    @After
    public void stop() {
        server.close();
        // Removes face_image_base64 and every other stored key, so a face entered or stored in one
        // test never reaches the next.
        TbcSPUtils.getSP().clear();
    }

    /**
     * userExtra is inserted into the user object after corpCode; pass "" for a user with no
     * faceInfo, as face entry does.
     */
    private void start(String userExtra) throws Exception {
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"corpCode\": \"demo\"}}}");
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"" + userExtra + "}");
        // NO_WRAP keeps the encoded face on one line with no line breaks.
        TbcSPUtils.getSP().put("face_image_base64", Base64.encodeToString(STORED_FACE, Base64.NO_WRAP));
        // Sends every face-compare call to the local server under /facepp/, where it records each
        // compare in faceCompares.
        UrlConstant.INSTANCE.setFACE_PP_BASE_URL(server.url() + "/facepp/");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Camera id 0 is registered as front-facing so the camera screen finds a front camera to
        // open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // The activity that callFace starts screens from; getNextStartedActivity on it shows which
        // screen verification opened.
        caller = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The camera screen, with its preview surface created as the device would. */
    private static FaceCameraActivity camera(Intent intent) {
        FaceCameraActivity screen = Robolectric.buildActivity(FaceCameraActivity.class, intent).setup().get();
        SurfaceView surface = screen.findViewById(R.id.surfaceFaceCameraPreview);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric never creates the SurfaceView's surface, so the screen's registered
        // callbacks are fired by hand with the fake holder; without this they would never run.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return screen;
    }

    /**
     * guide true opens FaceDetectorActivity first and false opens FaceCameraActivity directly;
     * with failExit false a failed match leaves the guide open. The reference stays null until the
     * callback runs, so callers wait for it to become non-null, then read [pass, url]. The lambda
     * returns Unit.INSTANCE because the callback is a Kotlin function type.
     */
    private AtomicReference<Object[]> verify(boolean guide, boolean failExit) {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        FaceVerificationUtils.callFace(caller, guide, failExit, true, (pass, url) -> {
            answer.set(new Object[]{pass, url});
            return Unit.INSTANCE;
        });
        return answer;
    }

    /** Waits out the 15 s before the manual shutter shows, then takes the picture. */
    private static void shoot(FaceCameraActivity screen, byte[] picture) {
        // Must be set before the click, because PictureCamera hands these bytes to the JPEG
        // callback as soon as takePicture is called.
        PictureCamera.picture = picture;
        // Advances the main looper by 16 s, one second past the 15 s delay, so the manual shutter
        // has been shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        View shutter = screen.findViewById(R.id.ivFaceCameraDetectorTakePic);
        // Fails here, before the click, if the delay or shutter visibility changes.
        assertEquals(View.VISIBLE, shutter.getVisibility());
        shutter.performClick();
    }

    private JsonObject lastLog() {
        // Takes the last entry of faceLogs, so it reads the newest verification; it throws if no
        // log was recorded.
        return server.data().getAsJsonArray("faceLogs").get(server.data().getAsJsonArray("faceLogs").size() - 1).getAsJsonObject();
    }

    @Test
    public void samePictureVerifiesAndTheLogAndCallbackSayPassed() throws Exception {
        start(FACE_INFO);
        AtomicReference<Object[]> answer = verify(false, true);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(FaceCameraActivity.class.getName(), intent.getComponent().getClassName());
        FaceCameraActivity screen = camera(intent);
        // A copy is passed so STORED_FACE itself is never the array handed to the app.
        shoot(screen, STORED_FACE.clone());
        // The answer comes asynchronously, after the server has compared the pictures.
        Backend.await(() -> answer.get() != null);
        assertEquals(true, answer.get()[0]);
        assertTrue(((String) answer.get()[1]).endsWith("face-compare.jpg"));
        assertTrue(screen.isFinishing());
        // Identical bytes are recorded with confidence 100, and the log's identifyResult is the
        // string "true".
        assertEquals(100.0, server.data().getAsJsonArray("faceCompares").get(0).getAsJsonObject().get("confidence").getAsDouble(), 0);
        assertEquals("true", lastLog().get("identifyResult").getAsString());
        assertEquals("u1", lastLog().get("userId").getAsString());
    }

    @Test
    public void otherPictureFailsAndTheGuideWaitsUnlessFailExit() throws Exception {
        start(FACE_INFO);
        AtomicReference<Object[]> answer = verify(false, true);
        // Matches STORED_FACE only in its first three bytes, so the compare fails and the log
        // records "false".
        shoot(camera(shadowOf(caller).getNextStartedActivity()), new byte[]{1, 2, 3, 0, 0, 0, 0, 0, 0, 0});
        Backend.await(() -> answer.get() != null);
        assertEquals(false, answer.get()[0]);
        assertEquals("false", lastLog().get("identifyResult").getAsString());

        // the guide screen: a failed match leaves it open for another try; closing it answers "failed"
        AtomicReference<Object[]> guided = verify(true, false);
        Intent guideIntent = shadowOf(caller).getNextStartedActivity();
        assertEquals(FaceDetectorActivity.class.getName(), guideIntent.getComponent().getClassName());
        ActivityController<FaceDetectorActivity> guideScreen = Robolectric.buildActivity(FaceDetectorActivity.class, guideIntent).setup();
        FaceDetectorActivity guide = guideScreen.get();
        guide.findViewById(R.id.btnDetectorStart).performClick();
        // The camera screen is started by the guide, not by the caller, so the intent is read from
        // the guide.
        shoot(camera(shadowOf(guide).getNextStartedActivity()), new byte[]{9});
        // Two compares in total: the first half of this test made one, so this waits for the
        // guide's round.
        Backend.await(() -> server.data().has("faceCompares") && server.data().getAsJsonArray("faceCompares").size() == 2);
        // Lets the result reach the guide on the main looper before checking that it stayed open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isFinishing());
        assertEquals(null, guided.get());
        // Finishing and destroying the guide is what delivers the answer: pass false with an empty
        // URL.
        guide.finish();
        guideScreen.destroy();
        Backend.await(() -> guided.get() != null);
        assertEquals(false, guided.get()[0]);
        assertEquals("", guided.get()[1]);
    }

    @Test
    public void faceEntryTakesAPictureUploadsItAndThenVerifies() throws Exception {
        // No faceInfo in the user record and no stored face, so the info screen opens in entry
        // mode; uploads are served back from fileServer, set to this server.
        start("");
        server.data().addProperty("fileServer", server.url());
        TbcSPUtils.getSP().remove("face_image_base64");
        ActivityController<FaceInfoActivity> infoScreen = Robolectric.buildActivity(FaceInfoActivity.class).setup();
        FaceInfoActivity info = infoScreen.get();
        assertEquals(info.getString(R.string.biz_face_info_entry), ((TextView) info.findViewById(R.id.tvTitle)).getText().toString());
        Button start = info.findViewById(R.id.btnDetectorStart);
        assertEquals(info.getString(R.string.biz_face_info_entry_start), start.getText().toString());
        start.performClick();
        FaceCameraActivity screen = camera(shadowOf(info).getNextStartedActivity());
        // The entry shutter is pressed directly, without the 15 s wait that verification's shutter
        // needs.
        PictureCamera.picture = new byte[]{4, 5, 6};
        screen.findViewById(R.id.ivFaceCameraEntryTakePic).performClick();
        // Runs posted work so the confirm row with the upload button is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llFaceCameraEntryConfirm).getVisibility());
        screen.findViewById(R.id.btnFaceCameraEntryUpload).performClick();
        Backend.await(screen::isFinishing);
        // Exactly one file is uploaded, and a detect call is recorded alongside it.
        assertEquals(1, server.data().getAsJsonArray("faceFiles").size());
        assertNotNull(server.data().getAsJsonArray("faceDetects"));

        // the entered face is the one verification compares with, and the user's record shows it
        Backend.await(() -> GlobalData.getInstance().getUserInfo().getFaceInfo() != null);
        // Pausing and resuming makes the screen read the updated user record, so the title
        // switches from entry to info.
        infoScreen.pause().resume();
        assertEquals(info.getString(R.string.biz_face_info), ((TextView) info.findViewById(R.id.tvTitle)).getText().toString());
        // The server stores the first upload as face1 under /fs/files/.
        String url = server.url() + "/fs/files/face1";
        assertEquals(url, GlobalData.getInstance().getUserInfo().getFaceInfo().getImgUrl());
        // Waits until the app has fetched the entered face from the file server.
        Backend.await(() -> server.requests().contains("/fs/files/face1"));
        // The bytes served at the URL equal the uploaded content; flag 0 is Base64.DEFAULT.
        assertArrayEquals(Base64.decode(server.data().getAsJsonArray("faceFiles").get(0).getAsJsonObject().get("content").getAsString(), 0),
                new URL(url).openStream().readAllBytes());
        AtomicReference<Object[]> answer = verify(false, true);
        // The same bytes {4, 5, 6} pass even though the stored face was removed, which shows the
        // comparison used the newly entered face.
        shoot(camera(shadowOf(caller).getNextStartedActivity()), new byte[]{4, 5, 6});
        Backend.await(() -> answer.get() != null);
        assertEquals(true, answer.get()[0]);
    }

    @Test
    public void recordedFaceShowsItsDateAndRemakeFollowsIsShoot() throws Exception {
        // With isShoot false the remake button must be disabled, while the record still shows its
        // update time.
        start(FACE_INFO.replace("\"isShoot\": true", "\"isShoot\": false"));
        FaceInfoActivity info = Robolectric.buildActivity(FaceInfoActivity.class).setup().get();
        assertEquals(info.getString(R.string.biz_face_info), ((TextView) info.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.clFaceInfoLayout).getVisibility());
        assertTrue(((TextView) info.findViewById(R.id.tvFaceInfoUpdateTime)).getText().toString()
                .startsWith(info.getString(R.string.biz_face_info_update_time)));
        Button remake = info.findViewById(R.id.btnDetectorStart);
        assertEquals(info.getString(R.string.biz_face_info_remake), remake.getText().toString());
        assertFalse(remake.isEnabled());
    }
}
