/*
 * Loads video metadata for the import gallery. startFetchmedias runs fetch on a new single worker
 * thread, which reads MediaStore rows, drops those outside the duration range and hands each group
 * to deliver. deliver posts the group to the main thread, where it is appended to the shared list
 * and passed to the update listener. Sort mode and range are read by fetch when it runs, so set
 * them before starting. cancelTask stops both the row loop and any groups already posted but not
 * yet run.
 */
package com.galmetra.lib.svideo.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.aliyun.jasonparse.JSONSupportImpl;
import com.galmetra.lib.svideo.bean.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The device's videos for the import gallery, read from MediaStore off the main thread and handed
 * to the main thread in batches of five, which are appended to the one list {@link #getMedias()}
 * returns; only videos whose length is in the duration range are kept. The picked video is
 * reported to the current-media listener, and its folder is remembered when the screen closes.
 */
public class MediaStorage {

    /**
     * Receives only the newly appended group, read-only; the whole list so far is getMedias().
     */
    public interface OnMediaDataUpdate {
        void onDataUpdate(List<MediaInfo> changedData);
    }

    public interface OnCurrentMediaInfoChange {
        void onCurrentMediaInfoChanged(MediaInfo mediaInfo);
    }

    /** The type of a video in MediaInfo.type. */
    public static final int TYPE_VIDEO = 0;
    /**
     * With 12 matching videos the listener gets groups of 5, 5 and 2.
     */
    private static final int BATCH = 5;
    private static final String PREFS = "svideo_media_storage";
    private static final String KEY_DIR = "current_dir";

    private final Context context;
    private final JSONSupportImpl json;
    /**
     * All changes to medias go through this handler, so the list is touched only on the main
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Appended to by deliver and never cleared here; the gallery adapter may hold this same list.
     */
    private final List<MediaInfo> medias = new ArrayList<>();
    private ExecutorService executor;
    /**
     * Volatile because cancelTask writes it on the caller's thread while the worker and posted
     * runnables read it.
     */
    private volatile boolean cancelled;
    private int sortMode;
    private int minDuration;
    /**
     * With the defaults (0 to Integer.MAX_VALUE) every video is kept.
     */
    private int maxDuration = Integer.MAX_VALUE;
    private MediaInfo current;
    private OnMediaDataUpdate onMediaDataUpdate;
    private OnCurrentMediaInfoChange onCurrentMediaInfoChange;

    public MediaStorage(Context context, JSONSupportImpl json) {
        this.context = context.getApplicationContext();
        this.json = json;
    }

    /** 0: newest first; otherwise oldest first. */
    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * Both ends are inclusive: with 3000 and 60000, a 60000 ms video is kept and a 2999 ms one is
     * skipped.
     */
    public void setVideoDurationRange(int minMs, int maxMs) {
        minDuration = minMs;
        maxDuration = maxMs;
    }

    public List<MediaInfo> getMedias() {
        return medias;
    }

    public void setOnMediaDataUpdateListener(OnMediaDataUpdate listener) {
        onMediaDataUpdate = listener;
    }

    public void setOnCurrentMediaInfoChangeListener(OnCurrentMediaInfoChange listener) {
        onCurrentMediaInfoChange = listener;
    }

    /**
     * Also sets the video whose folder saveCurrentDirToCache stores; the listener is called at
     * once, on the caller's thread.
     */
    public void setCurrentDisplayMediaData(MediaInfo info) {
        current = info;
        if (onCurrentMediaInfoChange != null) {
            onCurrentMediaInfoChange.onCurrentMediaInfoChanged(info);
        }
    }

    public void startFetchmedias() {
        // Clearing the flag lets a store cancelled earlier fetch again; each call makes a fresh
        // executor.
        cancelled = false;
        executor = Executors.newSingleThreadExecutor();
        executor.execute(this::fetch);
    }

    private void fetch() {
        // Sort mode 0 gives "date_added DESC", newest first.
        String order = MediaStore.Video.Media.DATE_ADDED + (sortMode == 0 ? " DESC" : " ASC");
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_ADDED};
        List<MediaInfo> batch = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, order)) {
            // A null cursor or the cancel flag ends the loop; the flag is checked once per row, so
            // a cancel takes effect before the next row is read.
            while (c != null && c.moveToNext() && !cancelled) {
                MediaInfo info = new MediaInfo();
                // Indexes follow the order of the columns array above.
                info.id = c.getInt(0);
                info.filePath = c.getString(1);
                info.duration = c.getInt(2);
                info.mimeType = c.getString(3);
                info.title = c.getString(4);
                info.addTime = c.getLong(5);
                info.type = TYPE_VIDEO;
                // Rows are filtered after reading, so skipped rows never count toward a group.
                if (info.duration < minDuration || info.duration > maxDuration) {
                    continue;
                }
                batch.add(info);
                if (batch.size() == BATCH) {
                    deliver(batch);
                    // A new list rather than clear(), because the posted runnable still holds the
                    // one just delivered.
                    batch = new ArrayList<>();
                }
            }
        } catch (RuntimeException e) {
            // no media provider or no permission: the gallery stays as it is
        }
        // The last short group is sent even after a query failure; if cancelled, deliver's own
        // check drops it.
        if (!batch.isEmpty()) {
            deliver(batch);
        }
    }

    private void deliver(List<MediaInfo> batch) {
        main.post(() -> {
            // Groups posted before cancelTask but run after it are dropped, so nothing is appended
            // after a cancel.
            if (cancelled) {
                return;
            }
            medias.addAll(batch);
            if (onMediaDataUpdate != null) {
                onMediaDataUpdate.onDataUpdate(Collections.unmodifiableList(batch));
            }
        });
    }

    /** Remembers the folder of the picked video for the next visit. */
    public void saveCurrentDirToCache() {
        if (current == null || current.filePath == null) {
            return;
        }
        // getParentFile is null for a bare file name; an empty path is stored then.
        File dir = new File(current.filePath).getParentFile();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply() writes the preference in the background and does not report failure.
        prefs.edit().putString(KEY_DIR, json.writeValue(dir == null ? "" : dir.getPath())).apply();
    }

    public void cancelTask() {
        // The flag is set first so the row loop and pending posts stop; when startFetchmedias was
        // never called there is no executor to shut down.
        cancelled = true;
        if (executor != null) {
            executor.shutdownNow();
        }
    }
}
