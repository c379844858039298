/*
 * Keeps one shared instance whose status listener passes every FileDownloader callback on to the
 * registered updaters, in the order they were added. startDownloadKm first records the knowledge
 * item under its URL and then starts the download. When the completed callback later arrives for
 * that URL, the entry is taken out and the item's id, name, URL and local path are saved through
 * KmLocalDataSource before any updater hears of it. The map and the updater list are concurrent
 * collections, so starts, registrations and callbacks may come from different threads.
 */
package com.galmetra.android.defaults.dm.util;

import android.app.Activity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads of knowledge files. Its one status listener (registered with FileDownloader by the
 * download screen) passes every status on to the added updaters, and stores a finished
 * knowledge file in KmLocalDataSource.
 */
public class FileDownloadManager {

    private static final FileDownloadManager INSTANCE = new FileDownloadManager();

    /**
     * Iteration in the callbacks works on a snapshot, so an updater may remove itself during a
     * callback without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<OnFileDownloadStatusListener> updaters = new CopyOnWriteArrayList<>();
    /** url → the knowledge item being downloaded from it. */
    private final java.util.Map<String, KmKnowledgeDetail> downloading = new java.util.concurrent.ConcurrentHashMap<>();

    public final OnFileDownloadStatusListener mOnFileDownloadStatusListener = new OnFileDownloadStatusListener() {
        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo info) {
            for (OnFileDownloadStatusListener l : updaters) {
                l.onFileDownloadStatusWaiting(info);
            }
        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo info, float speed, long remainingTime) {
            for (OnFileDownloadStatusListener l : updaters) {
                l.onFileDownloadStatusDownloading(info, speed, remainingTime);
            }
        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo info) {
            for (OnFileDownloadStatusListener l : updaters) {
                l.onFileDownloadStatusPaused(info);
            }
        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo info) {
            // remove rather than get, so an item is saved at most once per start; a URL not
            // started through startDownloadKm gives null and is only forwarded.
            KmKnowledgeDetail detail = downloading.remove(info.getUrl());
            if (detail != null) {
                // The save runs before the loop below, so it has finished before any updater is
                // told of the completion.
                KmLocalDataSource.saveKmInfo(new KnowledgeInfo(detail.getKnowledgeId(), detail.getKnowledgeName(),
                        info.getUrl(), info.getFilePath()));
            }
            for (OnFileDownloadStatusListener l : updaters) {
                l.onFileDownloadStatusCompleted(info);
            }
        }

        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo info, Exception failReason) {
            // A failed or paused download keeps its entry, so a later completion of the same URL
            // still saves the item.
            for (OnFileDownloadStatusListener l : updaters) {
                l.onFileDownloadStatusFailed(url, info, failReason);
            }
        }
    };

    private FileDownloadManager() {
    }

    public static FileDownloadManager getImpl() {
        return INSTANCE;
    }

    /** Adds a listener for the downloads' progress (once). */
    public void addDownloadStatusUpdater(OnFileDownloadStatusListener updater) {
        // Null is ignored.
        if (updater != null && !updaters.contains(updater)) {
            updaters.add(updater);
        }
    }

    public void removeDownloadStatusUpdater(OnFileDownloadStatusListener updater) {
        // Removing null or a listener that was never added changes nothing.
        updaters.remove(updater);
    }

    /** Downloads the knowledge item's file into the app's download folder, named after the item. */
    public void startDownloadKm(String fileUrl, KmKnowledgeDetail detail, Activity activity) {
        // Nothing is recorded or started for a missing URL.
        if (fileUrl == null || fileUrl.isEmpty()) {
            return;
        }
        // Put before the download starts so the completion callback finds the item; detail must
        // not be null, since ConcurrentHashMap.put throws NullPointerException on a null value.
        // Starting the same URL again replaces the earlier item.
        downloading.put(fileUrl, detail);
        // The "km" folder is a sibling of the image disk cache folder, under that folder's parent.
        File dir = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()).getParentFile(), "km");
        // Example: id "42" with type "pdf" gives "42.pdf"; a null type gives "42"; an empty type
        // gives "42.".
        String name = detail.getKnowledgeId() + (detail.getFileType() == null ? "" : "." + detail.getFileType());
        FileDownloader.createAndStart(fileUrl, dir.getPath(), name);
    }

    /** Deletes a downloaded file; a null or missing path does nothing. */
    public void deleteFile(String localPath) {
        if (localPath == null) {
            return;
        }
        File file = new File(localPath);
        if (file.exists()) {
            file.delete();
        }
    }
}
