/*
 * Robolectric tests that drive the circle's send, share, picture-viewer, audio-course and header
 * screens as real activities against a stub backend. Each test first calls start, which seeds the
 * server's JSON store with session s1 plus its own fragments and logs in as u1. Each test then
 * moves screen to screen: next reads the intent the previous screen started and builds that
 * activity from it. Results are checked by reading the server's live data back (post,
 * circleSystemMessages, sessions) and by fetching uploaded files with assertServed. Tests that set
 * the screens' static fields (shareConfirm, circleBgUrl) reset them at their end.
 */
package com.galmetra.android.defaults.dis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleHistoryActivity;
import com.galmetra.android.defaults.dis.view.DisMenuChangeBackgroundDialog;
import com.galmetra.android.defaults.dis.view.DisMenuDialog;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.ugc.ui.UgcAudioMicroMakeActivity;
import com.galmetra.android.defaults.ugc.ui.UgcPicSelectActivity;
import com.galmetra.android.defaults.ugc.ui.UgcVoicePreviewActivity;
import com.galmetra.lib.base.constant.CommonConstant;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Toasts;
import com.galmetra.testing.Views;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The older circle's send, share, picture and audio screens, unread counts and header menus. */
@RunWith(RobolectricTestRunner.class)
public class DisSendScreensTest {

    /**
     * Assigned by start and read by stopServer, post and assertServed, so every test must call
     * start before anything else.
     */
    private StubServer server;
    /**
     * A bare activity built per test instance; it is the context for the CC calls that open a
     * first screen, and next reads the intents it started.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void stopServer() {
        server.close();
        // Clears shared preferences so the session saved by one test's login never reaches the
        // next test.
        TbcSPUtils.getSP().clear();
    }

    private void start(String extra) throws Exception {
        // The extra text is spliced in after a comma inside the root object, so it must be one or
        // more complete JSON members; start(POST) gives {"sessions": {...}, "circlePosts": [...]}.
        server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"userName\": \"Ann\", \"corpCode\": \"demo\"}}, " + extra + "}");
        // Points file uploads at the stub itself, which is why uploaded pictures come back as
        // server.url() + "/fs/files/f1".
        server.data().addProperty("fileServer", server.url());
        Backend.login("s1", "{\"userId\": \"u1\", \"userName\": \"Ann\", \"nickName\": \"Ann\", \"corpCode\": \"demo\"}");
        // Granted up front so the camera, recorder and album steps go straight to their intents
        // instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps a static map in sCache; it is emptied by reflection so an entry
        // cached during an earlier test is not reused with this test's application.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * A screen that started nothing yields a null intent and fails here; the new activity is built
     * from that same intent so its extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Discover → 同事圈, its posts loaded. */
    private DisWorkCircleActivity openCircle(int rows) throws Exception {
        // Goes through the CC router from host, as the discover tab would, and expects the circle
        // screen to be what it starts.
        CC.obtainBuilder("biz_index_provide").setActionName("index_intent_community_provide").setContext(host).build().call();
        DisWorkCircleActivity circle = next(host, DisWorkCircleActivity.class);
        RecyclerView list = circle.findViewById(R.id.dis_work_circle_list);
        // rows counts the header as well: row 0 holds the header (face, background, unread count)
        // and posts follow, so one seeded post means openCircle(2).
        Backend.await(() -> list.getAdapter().getItemCount() == rows);
        return circle;
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.dis_work_circle_list);
        // A RecyclerView only has holders for laid-out rows, so it scrolls and idles the main
        // looper first; otherwise findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String file(String name) throws Exception {
        // Writes PICTURE into the cache dir under the given name, overwriting any earlier file,
        // and returns its path for use as a local picture.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), PICTURE);
        return f.getPath();
    }

    /** A picture's bytes, not UTF-8 text, ending in CR LF as a multipart part's own end does. */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xFF, (byte) 0xC3, 0x28, '\r', '\n'};

    /**
     * Fetches the URL with a plain GET and compares the whole body byte for byte, so any text
     * decoding or trimming of the final CR LF on the upload or download path fails this.
     */
    private static void assertServed(String url) throws Exception {
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try (java.io.InputStream in = get.getInputStream()) {
            assertArrayEquals(PICTURE, in.readAllBytes());
        }
    }

    /**
     * Reads the stub's current store, not the seed; the tests expect a newly sent post at index 0,
     * ahead of the seeded one.
     */
    private JsonObject post(int index) {
        return server.data().getAsJsonArray("circlePosts").get(index).getAsJsonObject();
    }

    /**
     * One post by u1, the logged-in user, so tapping the header face leads to Ann's own history.
     */
    private static final String POST = "\"circlePosts\": [{\"messageId\": \"m1\", \"createBy\": \"u1\", \"nickName\": \"Ann\","
            + " \"content\": \"Mine\", \"createTime\": 1}]";

    @Test
    public void postTodaysPhotoIsUploadedAndPostedAndAnEmptyPostIsRefused() throws Exception {
        start(POST);
        DisWorkCircleActivity circle = openCircle(2);
        // Row 0 is the header; tapping its face opens the user's history screen.
        row(circle, 0).findViewById(R.id.dis_headView_face).performClick();
        DisWorkCircleHistoryActivity history = next(circle, DisWorkCircleHistoryActivity.class);
        Backend.await(() -> ((RecyclerView) history.findViewById(R.id.dis_work_circle_list)).getAdapter().getItemCount() == 2);
        // The same "post today" button is reused for both passes below, each time opening a fresh
        // DisMenuDialog.
        View today = row(history, 0).findViewById(R.id.dis_history_today_post_btn);
        today.performClick();
        ((DisMenuDialog) ShadowDialog.getLatestDialog()).dis_text_tv.performClick();
        // The text option opens an empty send screen; sending with no text and no pictures must
        // show the failure toast and leave the screen open.
        DisColleagueSendActivity empty = next(history, DisColleagueSendActivity.class);
        empty.findViewById(R.id.dis_colleague_send_btn).performClick();
        Backend.await(() -> empty.getString(R.string.biz_community_send_failed).equals(Toasts.latest()));
        assertFalse(empty.isFinishing());

        today.performClick();
        ((DisMenuDialog) ShadowDialog.getLatestDialog()).dis_camera_tv.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(history).getNextStartedActivityForResult();
        // 203 is the camera request code the history screen starts with.
        assertEquals(203, camera.requestCode);
        // The result is delivered with a null intent, so the screen has to read the photo from its
        // static cameraPicList path; the file is written there before RESULT_OK arrives.
        File photo = new File(DisWorkCircleHistoryActivity.cameraPicList);
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), PICTURE);
        shadowOf(history).receiveResult(camera.intent, Activity.RESULT_OK, null);
        DisColleagueSendActivity send = next(history, DisColleagueSendActivity.class);
        // Each picture view in the send screen carries its source path or URL as its tag.
        assertEquals(photo.getPath(), ((ViewGroup) send.findViewById(R.id.dis_colleague_send_images)).getChildAt(0).getTag());
        ((EditText) send.findViewById(R.id.dis_colleague_send_edit)).setText("Sunny");
        send.findViewById(R.id.dis_colleague_send_btn).performClick();
        Backend.await(send::isFinishing);
        assertEquals("Sunny", post(0).get("content").getAsString());
        // The one upload is the stub's first file, hence f1, and the post stores the full URL
        // under fileServer.
        assertEquals(server.url() + "/fs/files/f1", post(0).getAsJsonArray("pictures").get(0).getAsString());
        assertServed(post(0).getAsJsonArray("pictures").get(0).getAsString());
        // An id never uploaded gives 404, showing the file server answers only for stored files.
        assertEquals(404, ((java.net.HttpURLConnection) new java.net.URL(server.url() + "/fs/files/f9").openConnection()).getResponseCode());
    }

    @Test
    public void aRejectedPostOpenedAgainIsSentAsAnUpdate() throws Exception {
        // A system message for u1 with statusType 3 and the old text, i.e. the record that sending
        // again must change.
        start("\"circleSystemMessages\": [{\"userId\": \"u1\", \"messageId\": \"m2\", \"statusType\": 3, \"messageContent\": \"Old\"}]");
        // Reopens the send screen through CC with the message id, a store file id, the old picture
        // URLs and text, as when editing again.
        CC.obtainBuilder("biz_community_provide").setActionName("community_intent_discolleague_send").setContext(host)
                .addParam("COMMUNITY_SEND_MESSAGE_ID", "m2").addParam("COMMUNITY_SEND_STORE_FILE_ID", "s1")
                .addParam("COMMUNITY_SEND_PICTURES", Arrays.asList("http://x/p.png"))
                .addParam("COMMUNITY_SEND_INTENT_DATA_STRING", "Old").build().call();
        DisColleagueSendActivity send = next(host, DisColleagueSendActivity.class);
        EditText edit = send.findViewById(R.id.dis_colleague_send_edit);
        assertEquals("Old", edit.getText().toString());
        assertEquals("http://x/p.png", ((ViewGroup) send.findViewById(R.id.dis_colleague_send_images)).getChildAt(0).getTag());
        edit.setText("New");
        send.findViewById(R.id.dis_colleague_send_btn).performClick();
        Backend.await(send::isFinishing);
        JsonObject notice = server.data().getAsJsonArray("circleSystemMessages").get(0).getAsJsonObject();
        assertEquals("New", notice.get("messageContent").getAsString());
        // The existing record is changed in place: its text is replaced and its statusType goes
        // from 3 to 1, with no new post.
        assertEquals(1, notice.get("statusType").getAsInt());
    }

    @Test
    public void aPageSharesItsLinkToTheCircleAndIsToldSo() throws Exception {
        start("\"circlePosts\": []");
        // Stores km_user as true before openDefaultApp is asked to open that app in a web screen.
        com.galmetra.android.mc.storage.TbcSharedpreferences.save("km_user", true);
        com.galmetra.android.defaults.square.util.MobileAppUtil.openDefaultApp(host, "km_user", "Knowledge", null);
        AppWebViewActivity web = Robolectric.buildActivity(AppWebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The first WebView in the web screen's window; its registered "mobile_android" interface
        // is then called the way page script would.
        WebView view = Views.all(web.getWindow().getDecorView(), WebView.class).get(0);
        ((TbcJavascriptInterface) shadowOf(view).getJavascriptInterface("mobile_android"))
                .shareToDisWorkCircle("Doc", "A document", "http://s/1", "http://i/1", "r1", "KM");
        // The share call reaches the activity through the main looper, so the share screen has not
        // been started until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        DisColleagueSendShareActivity share = next(web, DisColleagueSendShareActivity.class);
        assertEquals("Doc", ((TextView) share.findViewById(R.id.dis_share_title)).getText().toString());
        assertEquals("A document", ((TextView) share.findViewById(R.id.dis_share_description)).getText().toString());
        ((EditText) share.findViewById(R.id.dis_colleague_send_edit)).setText("Read this");
        share.findViewById(R.id.dis_colleague_send_btn).performClick();
        Backend.await(share::isFinishing);
        // shareConfirm is static, so it is reset at the end of the test to keep later tests
        // starting from false.
        assertTrue(AppWebViewActivity.shareConfirm);
        assertEquals("Read this", post(0).get("content").getAsString());
        // The share record (resourceId r1) is stored on the post next to the typed text.
        assertEquals("r1", post(0).getAsJsonObject("imColleagueShare").get("resourceId").getAsString());
        AppWebViewActivity.shareConfirm = false;
    }

    @Test
    public void aPostsPicturesOpenPagedFromTheTappedOneAndAPictureCanBeSaved() throws Exception {
        start("\"circlePosts\": [{\"messageId\": \"m1\", \"createBy\": \"u2\", \"nickName\": \"Bob\", \"content\": \"Pics\","
                + " \"pictures\": [\"http://x/a.png\", \"http://x/b.png\"]}]");
        DisWorkCircleActivity circle = openCircle(2);
        ((ViewGroup) row(circle, 1).findViewById(R.id.multiImageView)).getChildAt(1).performClick();
        // Tapping the second of two pictures opens the viewer paged at that picture, so it reads
        // "2/2".
        CommonShowImageActivity big = next(circle, CommonShowImageActivity.class);
        assertEquals("2/2", ((TextView) big.findViewById(R.id.common_show_image_index)).getText().toString());
        // Pictures opened from the feed have no save button; the second viewer below is opened
        // with canSave true.
        assertEquals(View.GONE, big.findViewById(R.id.common_show_image_save).getVisibility());

        String picture = file("card.png");
        // The JSON goes in as a keyless parameter; canSave true is what shows the save button.
        CC.obtainBuilder("child_provide").setActionName("child_event_view_big_picture_provide").setContext(host)
                .setParamWithNoKey("{\"images\": [\"" + picture + "\"], \"canSave\": true}").build().call();
        CommonShowImageActivity saving = next(host, CommonShowImageActivity.class);
        saving.findViewById(R.id.common_show_image_save).performClick();
        File saved = new File(CommonConstant.INSTANCE.getTBC_IMG_DIR(), "card.png");
        // Saving copies the file into TBC_IMG_DIR under its own name; it finishes later, hence the
        // wait.
        Backend.await(saved::exists);
    }

    @Test
    public void anAudioCourseShowsItsPagesAndPlaysAPagesAudio() throws Exception {
        // ShadowMediaPlayer must have media info for a data source to play it; this gives page
        // one's audio 10,000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://x/1.mp3"), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        start("\"circlePosts\": [{\"messageId\": \"m1\", \"createBy\": \"u2\", \"nickName\": \"Bob\", \"content\": \"Course\", \"publishType\": \"AUDIO_COURSE\","
                + " \"pictures\": [\"http://x/1.png\", \"http://x/2.png\"], \"microCourse\": {\"courseResources\": ["
                + "{\"resourceId\": \"r1\", \"imgUrl\": \"http://x/1.png\", \"content\": \"Page one\", \"audioUrl\": \"http://x/1.mp3\"},"
                + "{\"resourceId\": \"r2\", \"imgUrl\": \"http://x/2.png\", \"content\": \"Page two\"}]}}]");
        DisWorkCircleActivity circle = openCircle(2);
        ((ViewGroup) row(circle, 1).findViewById(R.id.multiImageView)).getChildAt(1).performClick();
        // Tapping a picture of an AUDIO_COURSE post opens the voice preview rather than the plain
        // picture viewer.
        UgcVoicePreviewActivity preview = next(circle, UgcVoicePreviewActivity.class);
        ViewGroup pages = preview.findViewById(R.id.ugc_voice_preview_list);
        // One page view per courseResource, in their order.
        assertEquals(2, pages.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((View) pages.getParent()).getScrollY() > 0); // opened at the tapped page two
        assertEquals("Page two", ((TextView) pages.getChildAt(1).findViewById(R.id.ugc_voice_preview_text)).getText().toString());
        // Page two has no audioUrl, so it has no play button.
        assertEquals(View.GONE, pages.getChildAt(1).findViewById(R.id.ugc_voice_preview_play).getVisibility());
        pages.getChildAt(0).findViewById(R.id.ugc_voice_preview_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The player is a private field, read by reflection to check that tapping page one's play
        // started it.
        java.lang.reflect.Field field = UgcVoicePreviewActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        assertTrue(((MediaPlayer) field.get(preview)).isPlaying());
    }

    @Test
    public void theHeaderShowsUnreadCountsAndANewBackgroundIsUploadedAndSet() throws Exception {
        // Seeds one unread comment with a face URL, one read comment, and two system messages, all
        // for u1.
        start(POST + ", \"circleMessages\": [{\"userId\": \"u1\", \"commentId\": \"c1\", \"faceUrl\": \"http://x/bob.png\", \"read\": false},"
                + " {\"userId\": \"u1\", \"commentId\": \"c2\", \"read\": true}],"
                + " \"circleSystemMessages\": [{\"userId\": \"u1\", \"messageId\": \"m9\"}, {\"userId\": \"u1\", \"messageId\": \"m8\"}]");
        DisWorkCircleActivity circle = openCircle(2);
        CircleAdapter adapter = (CircleAdapter) ((RecyclerView) circle.findViewById(R.id.dis_work_circle_list)).getAdapter();
        // adapter.count reaches 1, matching the one unread comment; the read one is not counted.
        Backend.await(() -> adapter.count == 1);
        assertEquals("http://x/bob.png", adapter.faceUrl);
        // The header's total is 3: the one unread comment plus the two system messages.
        assertEquals("3条新消息", ((TextView) row(circle, 0).findViewById(R.id.dis_read_tv)).getText().toString());
        assertEquals(View.VISIBLE, row(circle, 0).findViewById(R.id.dis_read_rl).getVisibility());

        row(circle, 0).findViewById(R.id.dis_headView_img).performClick();
        ((DisMenuChangeBackgroundDialog) ShadowDialog.getLatestDialog()).dia_alum_tv.performClick();
        ShadowActivity.IntentForResult album = shadowOf(circle).getNextStartedActivityForResult();
        // 202 is the album request code used for changing the background.
        assertEquals(202, album.requestCode);
        // The album result hands back a file URI for a freshly written local picture, which the
        // screen then uploads.
        shadowOf(circle).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file("bg.png")))));
        String url = server.url() + "/fs/files/f1";
        // circleBgUrl is static and set once the upload and save finish, so the test waits on it
        // and clears it at the end.
        Backend.await(() -> url.equals(CircleAdapter.circleBgUrl));
        // The new background URL is also saved on the user's session as customClgBgUrl.
        assertEquals(url, server.data().getAsJsonObject("sessions").getAsJsonObject("s1").get("customClgBgUrl").getAsString());
        assertServed(url);
        CircleAdapter.circleBgUrl = null;
    }

    @Test
    public void anAudioMicroCourseTakesAlbumPicturesOrTheOnesHandedToEditAgain() throws Exception {
        start(POST);
        DisWorkCircleActivity circle = openCircle(2);
        row(circle, 0).findViewById(R.id.dis_headView_face).performClick();
        DisWorkCircleHistoryActivity history = next(circle, DisWorkCircleHistoryActivity.class);
        Backend.await(() -> ((RecyclerView) history.findViewById(R.id.dis_work_circle_list)).getAdapter().getItemCount() == 2);
        row(history, 0).findViewById(R.id.dis_history_today_post_btn).performClick();
        ((DisMenuDialog) ShadowDialog.getLatestDialog()).dis_audio_micro_tv.performClick();
        // The audio micro-course screen starts the picture picker for a result as soon as it
        // opens.
        UgcAudioMicroMakeActivity make = next(history, UgcAudioMicroMakeActivity.class);
        ShadowActivity.IntentForResult album = shadowOf(make).getNextStartedActivityForResult();
        assertEquals(UgcPicSelectActivity.class.getName(), album.intent.getComponent().getClassName());
        // The picked paths come back under the extra key "picure_list", spelled as the screen
        // reads it.
        shadowOf(make).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picure_list", new ArrayList<>(Arrays.asList("/p/1.jpg", "/p/2.jpg"))));
        ViewGroup images = make.findViewById(R.id.ugc_audio_micro_make_images);
        assertEquals("/p/2.jpg", images.getChildAt(1).getTag());
        // Drains every pending started intent, so the next call and the final assertNull see only
        // what is started after this point.
        while (shadowOf(make).getNextStartedActivity() != null) {
            // the screens started so far
        }

        // Reopens the maker through CC with a cover, a graphic list, message id m3 and text, as
        // when editing a course again.
        CC.obtainBuilder("biz_community_provide").setActionName("community_intent_ugcaudio_publish_send").setContext(host)
                .addParam("ugc_cover_path", "http://x/1.png").addParam("graphic_list", "[{\"resourceId\": \"r1\", \"imgUrl\": \"http://x/1.png\"}]")
                .addParam("COMMUNITY_SEND_MESSAGE_ID", "m3").addParam("COMMUNITY_SEND_INTENT_DATA_STRING", "Course").build().call();
        UgcAudioMicroMakeActivity again = next(host, UgcAudioMicroMakeActivity.class);
        assertEquals("Course", ((EditText) again.findViewById(R.id.ugc_audio_micro_make_text)).getText().toString());
        assertEquals("http://x/1.png", ((ViewGroup) again.findViewById(R.id.ugc_audio_micro_make_images)).getChildAt(0).getTag());
        // With pictures handed in, the reopened screen starts nothing, in particular not the album
        // picker.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
