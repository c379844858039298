/*
 * Checks a list of clips on one worker thread and reports the outcome through the main thread.
 * Call init first, then setTransCallback and addMedia, then transcode, which works on a snapshot
 * of the list. The worker posts progress per clip, then completion or the first error. release
 * stops the worker and, if a run is under way, reports a cancel.
 */
package com.galmetra.lib.svideo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.galmetra.lib.svideo.bean.MediaInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Prepares the picked clips for the editor, off the main thread, reporting progress, completion
 * (with the clips), errors and a cancel on the main thread. The short-video SDK's encoder is not
 * served, so clips are passed on as they are: a clip whose file is missing is an error (code -1).
 */
public class Transcoder {

    /**
     * Every method is called on the main thread, through report.
     */
    public interface TransCallback {
        void onProgress(int progress);

        void onError(Throwable error, int errorCode);

        void onComplete(List<MediaInfo> infoList);

        void onCancelComplete();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<MediaInfo> medias = new ArrayList<>();
    private ExecutorService executor;
    private TransCallback callback;
    /**
     * Volatile because the worker clears it while release reads it on the main thread.
     */
    private volatile boolean running;

    /**
     * Must run before transcode, which submits to this executor; release shuts it down, so init
     * again before the next run.
     */
    public void init(Context context) {
        executor = Executors.newSingleThreadExecutor();
    }

    public void setTransCallback(TransCallback callback) {
        this.callback = callback;
    }

    public void clearMedia() {
        medias.clear();
    }

    public void addMedia(MediaInfo info) {
        medias.add(info);
    }

    public int getVideoCount() {
        return medias.size();
    }

    public void transcode(VideoQuality quality, VideoDisplayMode mode) {
        // A snapshot, so addMedia or clearMedia during a run do not change the clips being
        // checked; onComplete receives this copy.
        List<MediaInfo> clips = new ArrayList<>(medias);
        running = true;
        executor.execute(() -> {
            for (int i = 0; i < clips.size(); i++) {
                MediaInfo clip = clips.get(i);
                // The first missing file ends the run: one onError, with no further progress and
                // no onComplete.
                if (clip.filePath == null || !new File(clip.filePath).isFile()) {
                    running = false;
                    report(() -> callback.onError(new FileNotFoundException(clip.filePath), -1));
                    return;
                }
                // Integer division: with 3 clips progress goes 33, 66, 100.
                int progress = (i + 1) * 100 / clips.size();
                report(() -> callback.onProgress(progress));
            }
            running = false;
            report(() -> callback.onComplete(clips));
        });
    }

    private void report(Runnable call) {
        // The callback is checked when the post runs, so a report still queued after the callback
        // is set to null is dropped.
        main.post(() -> {
            if (callback != null) {
                call.run();
            }
        });
    }

    /** Stops a transcode in progress (reported as cancelled) and frees the worker. */
    public void release() {
        if (executor != null) {
            executor.shutdownNow();
        }
        // The cancel is reported only while a run is in progress; after completion or an error,
        // running is already false.
        if (running) {
            running = false;
            report(() -> callback.onCancelComplete());
        }
    }
}
