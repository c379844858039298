// Stand-in for FileDownloader's OnFileDownloadStatusListener (org.wlf.filedownloader.listener), written for this project from its callers.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

/** Status changes of downloads, delivered on the main thread. */
public interface OnFileDownloadStatusListener {

    void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime);

    void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo);

    /**
     * The library passes a FileDownloadStatusFailReason here rather than a plain Exception.
     */
    void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, Exception failReason);
}
