// Stand-in for FileDownloader (org.wlf.filedownloader), written for this project from its callers.
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files by URL with okhttp on a background thread. A paused download continues from the
 * bytes already on disk (HTTP Range). Status listeners are called on the main thread.
 */
public class FileDownloader {

    /**
     * The library has to be set up with FileDownloader.init and a configuration before use, while
     * this stub starts from fixed static fields and has no init step.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The records live in memory only, so every download is forgotten when the process ends,
     * whereas the library keeps them in a database across launches.
     */
    private static final Map<String, DownloadFileInfo> FILES = new ConcurrentHashMap<>();
    private static final Map<String, Call> CALLS = new ConcurrentHashMap<>();
    private static final CopyOnWriteArrayList<OnFileDownloadStatusListener> LISTENERS =
            new CopyOnWriteArrayList<>();

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        LISTENERS.remove(listener);
    }

    /** The download known under this URL, or null. */
    public static DownloadFileInfo getDownloadFile(String url) {
        return url == null ? null : FILES.get(url);
    }

    /** Downloads url into saveDir/fileName; an unfinished download of the same URL continues. */
    public static void createAndStart(String url, String saveDir, String fileName) {
        if (url == null) {
            return;
        }
        DownloadFileInfo info = FILES.get(url);
        if (info == null) {
            info = new DownloadFileInfo(url, saveDir, fileName);
            FILES.put(url, info);
        }
        start(url);
    }

    /** Continues a known download that is not running or finished. */
    public static void start(String url) {
        final DownloadFileInfo info = getDownloadFile(url);
        if (info == null || CALLS.containsKey(url) || info.status == DownloadFileInfo.STATUS_COMPLETED) {
            return;
        }
        info.status = DownloadFileInfo.STATUS_WAITING;
        notifyStatus(info, null);
        final File file = new File(info.getFilePath());
        Request.Builder request = new Request.Builder().url(url);
        long done = file.exists() ? file.length() : 0;
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        final Call call = CLIENT.newCall(request.build());
        CALLS.put(url, call);
        EXECUTOR.execute(() -> run(info, file, call));
    }

    private static void run(DownloadFileInfo info, File file, Call call) {
        try (Response response = call.execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            boolean append = response.code() == 206;
            long offset = append ? file.length() : 0;
            long length = response.body().contentLength();
            info.fileSize = length < 0 ? -1 : offset + length;
            info.downloadedSize = offset;
            // The stub goes straight from waiting to downloading and never reports the preparing
            // and prepared states, which the library's status listener also has callbacks for.
            info.status = DownloadFileInfo.STATUS_DOWNLOADING;
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long start = System.currentTimeMillis();
            long lastReport = 0;
            try (InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    info.downloadedSize += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        float seconds = Math.max(1, now - start) / 1000f;
                        float speed = (info.downloadedSize - offset) / 1024f / seconds;
                        long remaining = info.fileSize < 0 || speed <= 0 ? -1
                                : (long) ((info.fileSize - info.downloadedSize) / 1024f / speed);
                        notifyDownloading(info, speed, remaining);
                    }
                }
            }
            CALLS.remove(info.getUrl());
            info.status = DownloadFileInfo.STATUS_COMPLETED;
            notifyStatus(info, null);
        } catch (IOException e) {
            CALLS.remove(info.getUrl());
            if (call.isCanceled()) {
                return; // paused or deleted; pause/delete report it
            }
            info.status = DownloadFileInfo.STATUS_ERROR;
            notifyStatus(info, e);
        }
    }

    public static void pause(String url) {
        DownloadFileInfo info = getDownloadFile(url);
        Call call = url == null ? null : CALLS.remove(url);
        if (call != null) {
            call.cancel();
        }
        if (info != null && info.status != DownloadFileInfo.STATUS_COMPLETED) {
            info.status = DownloadFileInfo.STATUS_PAUSED;
            notifyStatus(info, null);
        }
    }

    /** Stops and forgets the download; deleteDownloadedFile also removes its file. */
    public static void delete(String url, boolean deleteDownloadedFile, OnDeleteDownloadFileListener listener) {
        Call call = url == null ? null : CALLS.remove(url);
        if (call != null) {
            call.cancel();
        }
        DownloadFileInfo info = url == null ? null : FILES.remove(url);
        if (info == null) {
            if (listener != null) {
                listener.onDeleteDownloadFileFailed(null, new IllegalArgumentException("unknown url " + url));
            }
            return;
        }
        File file = new File(info.getFilePath());
        if (deleteDownloadedFile && file.exists() && !file.delete()) {
            if (listener != null) {
                listener.onDeleteDownloadFileFailed(info, new IOException("cannot delete " + file));
            }
            return;
        }
        if (listener != null) {
            listener.onDeleteDownloadFileSuccess(info);
        }
    }

    private static void notifyDownloading(DownloadFileInfo info, float speed, long remaining) {
        MAIN.post(() -> {
            for (OnFileDownloadStatusListener l : LISTENERS) {
                l.onFileDownloadStatusDownloading(info, speed, remaining);
            }
        });
    }

    private static void notifyStatus(DownloadFileInfo info, Exception failure) {
        final int status = info.status;
        MAIN.post(() -> {
            for (OnFileDownloadStatusListener l : LISTENERS) {
                switch (status) {
                    case DownloadFileInfo.STATUS_WAITING:
                        l.onFileDownloadStatusWaiting(info);
                        break;
                    case DownloadFileInfo.STATUS_PAUSED:
                        l.onFileDownloadStatusPaused(info);
                        break;
                    case DownloadFileInfo.STATUS_COMPLETED:
                        l.onFileDownloadStatusCompleted(info);
                        break;
                    case DownloadFileInfo.STATUS_ERROR:
                        l.onFileDownloadStatusFailed(info.getUrl(), info, failure);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
