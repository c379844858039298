/*
 * Lists a course's chapters from device storage, sorted with ElsDetailStudyFragment.order, and
 * draws one row per chapter whose status text and action button follow FileDownloader's state for
 * that chapter's address. The addresses arrive asynchronously: one play data request per chapter
 * is sent through ElsService, and each reply fills addresses and redraws. The activity registers
 * as a FileDownloader status listener in onCreate and unregisters in onDestroy. Every status
 * callback, reply and delete rebuilds all rows through refresh, so a row first shows the
 * no-address message and changes as its reply arrives.
 */
package com.galmetra.android.defaults.els.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The course's download ("courseInfo", "courseId", "from" ELS_DETAIL): its chapters kept on the
 * device in show order, each with the address of its play data, downloaded with FileDownloader
 * (download, pause, continue, delete) and shown with its state.
 */
public class ElsDownloadNewActivity extends AppCompatActivity implements OnFileDownloadStatusListener {

    /**
     * Taken from the "courseId" extra, not from the course object. It drives the chapter lookup,
     * the play data requests and the file names.
     */
    private String courseId;
    /**
     * Sorted once in onCreate; refresh draws rows in this order.
     */
    private final List<ElsScoInfo> chapters = new ArrayList<>();
    /** scoId → the chapter's address from its play data. */
    private final Map<String, String> addresses = new HashMap<>();
    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The course object only supplies the title; without it the generic download title is
        // shown.
        ElsCourseInfo course = (ElsCourseInfo) getIntent().getSerializableExtra("courseInfo");
        courseId = getIntent().getStringExtra("courseId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View bar = getLayoutInflater().inflate(R.layout.exam_plain_page_activity, root, false);
        TextView title = bar.findViewById(R.id.exam_plain_page_title);
        title.setText(course == null ? getString(R.string.els_detail_download) : course.getCourseTitle());
        bar.findViewById(R.id.exam_plain_page_back).setOnClickListener(v -> finish());
        root.addView(bar);
        ScrollView scroll = new ScrollView(this);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        root.addView(scroll);
        setContentView(root);

        chapters.addAll(ElsCourseLocalDataSource.getScoListByCourseId(courseId));
        chapters.sort((a, b) -> Double.compare(ElsDetailStudyFragment.order(a), ElsDetailStudyFragment.order(b)));
        // The status callbacks do not filter by file, so a status change of any download redraws
        // this list.
        FileDownloader.registerDownloadStatusListener(this);
        for (ElsScoInfo sco : chapters) {
            // Replies can arrive in any order, and each one redraws all rows. A reply without
            // chapter info, or a failed request (which is only logged), leaves that chapter
            // without an address.
            ServiceManager.getService(ElsService.class).loadCoursePlayData(courseId, sco.getScoId())
                    .compose(RxJavaUtil.<ElsPlayerResult>applySchedulersAndHandleError())
                    .subscribe(result -> {
                        if (result.getElsScoInfo() != null) {
                            addresses.put(sco.getScoId(), result.getElsScoInfo().getVideoUrl());
                        }
                        refresh();
                    }, e -> LogUtil.error("ElsDownloadNewActivity", e));
        }
        // The first draw happens before any reply has arrived, so every row starts in the
        // no-address state.
        refresh();
    }

    @Override
    protected void onDestroy() {
        FileDownloader.unregisterDownloadStatusListener(this);
        super.onDestroy();
    }

    private void refresh() {
        // Each refresh discards and re-inflates every row, so the progress bar starts from the
        // layout's own visibility and is only shown in the running branch.
        rows.removeAllViews();
        for (ElsScoInfo sco : chapters) {
            View row = getLayoutInflater().inflate(R.layout.km_download_item, rows, false);
            ((TextView) row.findViewById(R.id.km_download_item_name)).setText(sco.getScoName());
            TextView status = row.findViewById(R.id.km_download_item_status);
            TextView action = row.findViewById(R.id.km_download_item_action);
            String url = addresses.get(sco.getScoId());
            DownloadFileInfo download = FileDownloader.getDownloadFile(url);
            // A missing or empty address gets the no-address message and no action button.
            if (url == null || url.isEmpty()) {
                status.setText(R.string.els_url_isnull);
                action.setVisibility(View.GONE);
            } else if (download == null) {
                status.setText(R.string.km_download_not_yet);
                action.setText(R.string.km_download_start);
                // The file goes into folder() under fileName. Once the download starts, the status
                // callbacks redraw the row.
                action.setOnClickListener(v -> FileDownloader.createAndStart(url, folder().getPath(), fileName(sco, url)));
            } else if (download.getStatus() == DownloadFileInfo.STATUS_COMPLETED) {
                status.setText(R.string.km_download_done);
                action.setText(R.string.delete);
                action.setOnClickListener(v -> {
                    FileDownloader.delete(url, true, null);
                    // The list is redrawn right after the deletion request.
                    refresh();
                });
            } else if (download.getStatus() == DownloadFileInfo.STATUS_WAITING
                    || download.getStatus() == DownloadFileInfo.STATUS_DOWNLOADING) {
                long size = download.getFileSizeLong();
                ProgressBar progress = row.findViewById(R.id.km_download_item_progress);
                progress.setVisibility(View.VISIBLE);
                // Percent downloaded, for example 30 MB of 120 MB gives 25. Multiplying before
                // dividing in long keeps the precision. An unknown size of 0 shows 0.
                progress.setProgress(size > 0 ? (int) (download.getDownloadedSizeLong() * 100 / size) : 0);
                status.setText(R.string.km_download_running);
                action.setText(R.string.km_download_pause);
                action.setOnClickListener(v -> FileDownloader.pause(url));
            } else {
                // Every status not matched above, including paused and error, offers continue.
                // Only an error shows the failed text; the rest show paused.
                status.setText(download.getStatus() == DownloadFileInfo.STATUS_ERROR
                        ? R.string.km_download_failed : R.string.km_download_paused);
                action.setText(R.string.km_download_continue);
                action.setOnClickListener(v -> FileDownloader.start(url));
            }
            rows.addView(row);
        }
    }

    private static File folder() {
        // An "els" folder placed beside the image disk cache folder, under that folder's parent.
        return new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()).getParentFile(), "els");
    }

    /** The course and chapter, with the address's file type. */
    private String fileName(ElsScoInfo sco, String url) {
        // For example, course "c1", chapter "s2" and an address ending "v.mp4" give "c1_s2.mp4".
        // With no extension found, the name has no dot.
        String type = MimeTypeMap.getFileExtensionFromUrl(url);
        return courseId + "_" + sco.getScoId() + (type == null || type.isEmpty() ? "" : "." + type);
    }

    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo info) {
        // All five status callbacks ignore their arguments and redraw every row.
        refresh();
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo info, float speed, long remainingTime) {
        refresh();
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo info) {
        refresh();
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo info) {
        refresh();
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo info, Exception failReason) {
        refresh();
    }
}
