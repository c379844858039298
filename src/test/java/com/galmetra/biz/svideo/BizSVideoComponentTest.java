/*
 * Exercises the biz_svideo component through CC calls made from a bare host Activity under
 * Robolectric. Each test calls an action through call(), then uses started() to take the next
 * started Intent, check its target class and build that screen from it. The import test registers
 * LocalVideos under the "media" authority so the gallery finds one clip at a temp file path. It
 * then taps that clip, feeds a crop result back to the media screen and waits for the editor to
 * open. setUp must run before every call, since it grants the permissions and creates host, which
 * every call uses as its context.
 */
package com.galmetra.biz.svideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.galmetra.biz.svideo.demo.SVideoCropActivity;
import com.galmetra.biz.svideo.demo.SVideoEditorActivity;
import com.galmetra.biz.svideo.demo.SVideoMediaActivity;
import com.galmetra.biz.svideo.ui.SVideoPlayActivity;
import com.galmetra.biz.svideo.ui.SVideoRecorderActivity;
import com.galmetra.lib.svideo.bean.MediaInfo;
import com.galmetra.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The biz_svideo actions, importing a local video, the recorder screen. */
@RunWith(RobolectricTestRunner.class)
public class BizSVideoComponentTest {

    /**
     * Rebuilt before each test; it is the context of every CC call and the Activity whose started
     * Intents the recorder test reads.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Granted on the application shadow, so permission checks made by the screens opened below
        // see camera, audio and storage as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns only whether the CCResult reported success, so an action the component does not
     * handle yields false (see the last assertion of the first test). A null param sets no param
     * at all, rather than an unkeyed null.
     */
    private boolean call(String action, Object param) {
        CC.Builder builder = CC.obtainBuilder("biz_svideo").setActionName(action).setContext(host);
        if (param != null) {
            builder.setParamWithNoKey(param);
        }
        return builder.build().call().isSuccess();
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so successive calls walk the started
     * screens in order. If nothing was started, the Intent is null and getComponent throws.
     * Building the activity from that same Intent is what lets its extras reach the screen.
     */
    private <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void recorderAndPlayActionsOpenTheirScreens() {
        assertTrue(call("svideo_intent_to_recorder", null));
        SVideoRecorderActivity recorder = started(host, SVideoRecorderActivity.class);
        // Switch and flashlight are only clicked; close is the one click whose effect is checked,
        // through isFinishing.
        recorder.findViewById(R.id.ivSVideoRecorderSwitch).performClick();
        recorder.findViewById(R.id.ivSVideoRecorderFlashlight).performClick();
        recorder.findViewById(R.id.ivSVideoRecorderClose).performClick();
        assertTrue(recorder.isFinishing());

        // The URL travels as the unkeyed param and must come out under the "video_source_url"
        // extra.
        assertTrue(call("svideo_intent_to_play", "http://127.0.0.1/clip.mp4"));
        SVideoPlayActivity play = started(host, SVideoPlayActivity.class);
        assertEquals("http://127.0.0.1/clip.mp4", play.getIntent().getStringExtra("video_source_url"));

        assertFalse(call("svideo_no_such_action", null));
    }

    @Test
    public void importPicksALocalVideoCutsItAndOpensTheEditorWhichClosesTheImport() throws Exception {
        // The file must really exist at a temp path, because that path is what the provider
        // reports and what the crop request must carry.
        File clip = File.createTempFile("trip", ".mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        // Set before the provider is created, because query reads the static on every call.
        LocalVideos.path = clip.getPath();
        // "media" is the authority of MediaStore content URIs, so the gallery's MediaStore queries
        // resolve to LocalVideos.query.
        Robolectric.setupContentProvider(LocalVideos.class, "media");

        assertTrue(call("svideo_intent_to_import", null));
        SVideoMediaActivity media = started(host, SVideoMediaActivity.class);
        RecyclerView gallery = media.findViewById(com.galmetra.lib.svideo.R.id.aliyun_gallery_media);
        Backend.await(() -> gallery.getAdapter().getItemCount() == 1);
        com.galmetra.testing.TapGuard.reset();
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition(0) would return null.
        gallery.measure(0, 0);
        gallery.layout(0, 0, 320, 400);
        gallery.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The tap starts the crop screen for a result. The request is read from the media screen's
        // shadow, and its video_path must equal the provider's path.
        Intent crop = shadowOf(media).getNextStartedActivityForResult().intent;
        assertEquals(SVideoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(clip.getPath(), crop.getStringExtra("video_path"));
        // This stands in for the crop screen answering RESULT_OK with a 2 s start and an 18 s
        // duration, after which the media screen goes on to the editor.
        shadowOf(media).receiveResult(crop, Activity.RESULT_OK, new Intent()
                .putExtra("crop_path", clip.getPath()).putExtra("duration", 18_000L).putExtra("start_time", 2_000L));

        // the crop screen stays on the started list: wait for the editor, which the transcoder opens off the main thread
        Backend.await(() -> SVideoEditorActivity.class.getName().equals(shadowOf(media).peekNextStartedActivity().getComponent().getClassName()));
        SVideoEditorActivity editor = started(media, SVideoEditorActivity.class);
        ArrayList<MediaInfo> clips = editor.getIntent().getParcelableArrayListExtra("key_media_info");
        // Start and duration come from the crop result (2000 and 18000), not from the provider's
        // 20000.
        assertEquals(2_000L, clips.get(0).startTime);
        assertEquals(18_000, clips.get(0).duration);
        // Done in the editor must also finish the media screen that started it.
        editor.findViewById(R.id.tvSVideoEditorDone).performClick();
        assertTrue(media.isFinishing());
    }

    /** The device's videos: one clip of 20 s at {@link #path}. */
    public static class LocalVideos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so the test can only
         * reach it through a shared field.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes whatever projection the caller asks for. addRow throws unless that
            // projection has exactly six columns, and the values fill those columns by position.
            MatrixCursor cursor = new MatrixCursor(columns);
            // The same single row comes back whatever the uri, selection or order, so every query
            // sees exactly one clip.
            cursor.addRow(new Object[]{7, path, 20_000, "video/mp4", "trip", 1L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
