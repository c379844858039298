/*
 * Covers the record keeping around the course detail. It downloads and deletes a chapter file, and
 * saves a chapter's play position under its own id when another chapter starts. It queues the
 * course sync job and runs it by hand, and checks the studied minutes a document chapter page
 * shows. Each test seeds one selected, downloadable course c1 with two chapters through data and
 * opens the detail through detail. QueuedWork captures the intents given to the JobScheduler so
 * the sync request can be inspected and then passed straight to ElsSyncService.
 */
package com.galmetra.android.defaults.els;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.widget.AliyunVodPlayerView;
import com.galmetra.android.defaults.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.service.ElsSyncService;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.ElsDownloadNewActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterWebActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The course detail's download screen (ElsDownloadNewActivity), a course's sync queued by the detail, the studied minutes (the device's and the server's record), a chapter's record kept under its own id and after the sync. */
@RunWith(RobolectricTestRunner.class)
public class ElsDetailRecordsTest extends ElsScreens {

    /** Keeps the work the app queues (Robolectric's JobScheduler keeps only the job). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static and shared across tests, so any test using this shadow must clear it first, as
         * the sync test does.
         */
        static final List<Intent> INTENTS = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            // Records the work's intent and still enqueues through the parent shadow, so the
            // scheduler's own bookkeeping is unchanged.
            INTENTS.add(work.getIntent());
            return super.enqueue(job, work);
        }
    }

    @After
    public void release() {
        // Releases the shared DAO session after each test, since each test builds a new
        // application.
        DaoSessionUtil.releaseDaoSession();
    }

    /**
     * Seeds c1 as already selected, with the given standard and Part one's video URL. Part two has
     * no video here. minStudyTime 600000 ms is the 10 minutes the chapter page shows.
     */
    private static String data(String standard, String videoUrl) {
        return "\"courses\": [{\"id\": \"c1\", \"courseTitle\": \"Fire\", \"courseStandard\": \"" + standard
                + "\", \"canDownload\": true, \"minStudyTime\": 600000}],"
                + "\"myCourses\": [{\"userId\": \"u1\", \"courseId\": \"c1\", \"courseStatus\": \"SELECTED\"}],"
                + "\"courseScos\": [{\"scoId\": \"s1\", \"courseId\": \"c1\", \"scoName\": \"Part one\", \"showOrder\": \"1.0\", \"videoUrl\": \"" + videoUrl + "\"},"
                + "{\"scoId\": \"s2\", \"courseId\": \"c1\", \"scoName\": \"Part two\", \"showOrder\": \"2.0\"}]";
    }

    private static ElsDetailNewActivity detail() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ElsNativeUtil.checkUserCanLoadCourse("c1", host);
        // The detail is started for a result here, so its intent comes from
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        ElsDetailNewActivity screen = Robolectric.buildActivity(ElsDetailNewActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // Waiting for Part two's row ensures the chapter list has loaded before a test touches it.
        Backend.await(() -> textView(screen, "Part two") != null);
        return screen;
    }

    private static TextView textView(Activity screen, String text) {
        return Views.all(screen.getWindow().getDecorView(), TextView.class).stream().filter(v -> text.contentEquals(v.getText())).findFirst().orElse(null);
    }

    private static void tap(android.view.View view) throws Exception {
        com.galmetra.testing.TapGuard.reset();
        view.performClick();
    }

    private static TextView rowView(ElsDownloadNewActivity screen, int row, int id) {
        // Takes the row-th TextView with that id in view-tree order, which assumes rows appear in
        // list order with one such view each. get throws while that row does not exist yet.
        return Views.all(screen.getWindow().getDecorView(), TextView.class).stream().filter(v -> v.getId() == id).skip(row).findFirst().get();
    }

    @Test
    public void theDetailsDownloadListsTheChaptersAndDownloadsAndDeletesOne() throws Exception {
        start(data("THREESCREEN", ""));
        // Part one's video points at the backend's own getSourceUrl.do, so the download saves that
        // endpoint's JSON response as the file.
        server.data().getAsJsonArray("courseScos").get(0).getAsJsonObject().addProperty("videoUrl", server.url() + "/share/getSourceUrl.do");
        ElsDetailNewActivity screen = detail();
        // Storage permissions are granted before the menu opens the download screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(screen.findViewById(R.id.els_detail_menu_btn));
        Dialog menu = ShadowDialog.getLatestDialog();
        tap(Views.all(menu.getWindow().getDecorView(), TextView.class).stream().filter(v -> "课程下载".contentEquals(v.getText())).findFirst().get());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The download screen learns through the from extra that it was opened from the detail.
        assertEquals("ELS_DETAIL", next.getStringExtra("from"));
        ElsDownloadNewActivity download = Robolectric.buildActivity(ElsDownloadNewActivity.class, next).setup().get();
        assertEquals("Fire", ((TextView) download.findViewById(R.id.exam_plain_page_title)).getText().toString());
        Backend.await(() -> "下载".contentEquals(rowView(download, 0, R.id.km_download_item_action).getText()));
        assertEquals("Part one", rowView(download, 0, R.id.km_download_item_name).getText().toString());
        // Part two has no video URL, so its row shows the empty-address status instead of offering
        // a download.
        assertEquals("播放地址为空", rowView(download, 1, R.id.km_download_item_status).getText().toString());

        // The same action control downloads first; once the file is downloaded, a second click
        // deletes it, resets the status and removes the file.
        rowView(download, 0, R.id.km_download_item_action).performClick();
        Backend.await(() -> "已下载".contentEquals(rowView(download, 0, R.id.km_download_item_status).getText()));
        File file = new File(FileDownloader.getDownloadFile(server.url() + "/share/getSourceUrl.do").getFilePath());
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("\"code\":1001"));
        rowView(download, 0, R.id.km_download_item_action).performClick();
        assertEquals("未下载", rowView(download, 0, R.id.km_download_item_status).getText().toString());
        assertFalse(file.exists());
    }

    @Test
    @Config(shadows = QueuedWork.class)
    public void playingAnotherChapterSavesTheFirstUnderItsOwnIdAndQueuesTheCoursesSyncAndTheFirstResumesAfterIt() throws Exception {
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear(); // kept from an earlier test's application
        QueuedWork.INTENTS.clear();
        start(data("THREESCREEN", "http://cdn.test/a.mp4"));
        // Part two gets its own video here, b.mp4, so both chapters can play.
        server.data().getAsJsonArray("courseScos").get(1).getAsJsonObject().addProperty("videoUrl", "http://cdn.test/b.mp4");
        for (String v : new String[]{"http://cdn.test/a.mp4", "http://cdn.test/b.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v), new ShadowMediaPlayer.MediaInfo(100_000, 0));
        }
        ElsDetailNewActivity screen = detail();
        // Part two (s2) is pre-saved at 1000 of 100000 ms, so switching to it should resume near
        // one second.
        ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord("s2", "c1", 1_000, 100_000);
        AliyunVodPlayerView player = screen.findViewById(R.id.els_detail_video_aliyun_vodplayer);
        textView(screen, "Part one").performClick();
        Backend.await(player::isPlaying);
        // Three seconds of Part one before switching gives the at least 3000 ms expected in s1's
        // saved record.
        Views.runFor(3_000);
        textView(screen, "Part two").performClick();
        // Switching chapters queues the sync work. Waiting for both conditions ensures Part two is
        // playing before positions are read.
        Backend.await(() -> !QueuedWork.INTENTS.isEmpty() && player.isPlaying());
        assertTrue(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s1").getCurrentPosition() >= 3_000);
        // Part two resumes from the 1000 ms saved for s2 and has played less than one more second
        // by this check, so its position lies in [1000, 2000).
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() >= 1_000 && player.getCurrentPosition() < 2_000);
        // The queued work has not run yet, so no sync request has reached the server.
        assertTrue(server.requests().stream().noneMatch(p -> p.endsWith("syncCourseStudyRecord.do")));
        Intent work = QueuedWork.INTENTS.get(0);
        assertTrue(work.getBooleanExtra(ElsSyncService.SINGLESYNC, false));
        assertEquals("c1", work.getStringExtra(ElsSyncService.COURSEID));

        // onHandleWork is protected, so reflection invokes it on a created service with the
        // captured intent. This runs the single-course sync synchronously.
        java.lang.reflect.Method handle = ElsSyncService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        handle.invoke(Robolectric.buildService(ElsSyncService.class).create().get(), work);
        // The sync posts c1's record into the server's studyRecords.
        assertEquals("c1", server.data().getAsJsonArray("studyRecords").get(0).getAsJsonObject().get("courseId").getAsString());

        // Going back to Part one resumes at or beyond the 3000 ms its record kept, so that record
        // survived the sync.
        textView(screen, "Part one").performClick();
        Backend.await(() -> player.isPlaying() && player.getCurrentPosition() >= 3_000);
    }

    /** Opens Part one's page from the detail; answers the page's studied minutes. */
    private static String studiedOnThePage(ElsDetailNewActivity screen) throws Exception {
        tap(textView(screen, "Part one"));
        // Tapping a chapter starts its page for a result. The test builds that page from the
        // recorded intent and reads its counter.
        Backend.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(screen).getNextStartedActivityForResult().intent;
        ElsChapterWebActivity chapter = Robolectric.buildActivity(ElsChapterWebActivity.class, page).setup().get();
        return ElsScreens.text(chapter.getWindow().getDecorView(), R.id.tvElsCourseStudyDuration);
    }

    @Test
    public void aDocumentChapterShowsTheLargerOfTheMinutesTheDevicesAndTheServersRecordsCount() throws Exception {
        // The server's record holds 420000 ms (7 minutes) and the device's holds 330000 ms (5.5
        // minutes). The page shows the larger, 7.
        start(data("ONLINEDOC", "") + ", \"studyRecords\": [{\"userId\": \"u1\", \"courseId\": \"c1\", \"studyTime\": 420000, \"scoStudyRecords\": []}]");
        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(
                GsonUtils.fromJson("{\"courseId\": \"c1\", \"studyTime\": 330000}", ElsCourseStudyRecord.class));
        ElsDetailNewActivity screen = detail();
        assertEquals("最少学习10分钟，已学习7分钟", studiedOnThePage(screen));
        // Lowering the server's value to 60000 ms (1 minute) leaves the device's 330000 as the
        // larger. The page shows it as 5 minutes, so the half minute is dropped.
        server.data().getAsJsonArray("studyRecords").get(0).getAsJsonObject().addProperty("studyTime", 60000);
        assertEquals("最少学习10分钟，已学习5分钟", studiedOnThePage(screen));
    }
}
