// Stand-in for FileDownloader's OnDeleteDownloadFileListener (org.wlf.filedownloader.listener), written for this project from its callers.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

/** Result of FileDownloader.delete. */
public interface OnDeleteDownloadFileListener {

    /**
     * The library's listener also has onDeleteDownloadFilePrepared, which this stub leaves out.
     */
    void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted);

    void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo, Exception failReason);
}
