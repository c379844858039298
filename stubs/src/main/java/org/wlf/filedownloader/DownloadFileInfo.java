// Stand-in for FileDownloader's DownloadFileInfo (org.wlf.filedownloader), written for this project from its callers.
package org.wlf.filedownloader;

import java.io.File;

/** One download: its URL, target file, progress and state. */
public class DownloadFileInfo {

    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_COMPLETED = 4;
    public static final int STATUS_ERROR = 5;

    private final String url;
    private final String fileDir;
    private final String fileName;
    volatile long downloadedSize;
    volatile long fileSize = -1;
    volatile int status = STATUS_WAITING;

    DownloadFileInfo(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return new File(fileDir, fileName).getPath();
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    /** -1 while the size is not known yet. */
    public long getFileSizeLong() {
        return fileSize;
    }

    public int getStatus() {
        return status;
    }
}
