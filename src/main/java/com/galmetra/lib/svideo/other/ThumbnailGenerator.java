/*
 * Decodes video thumbnails on a two-thread pool and posts each bitmap back to the main thread.
 * generate tags the view with the file path first, and the result is shown only if the tag is
 * unchanged, so a recycled cell never shows an older video's frame. cancelAllTask drops queued
 * work and starts a new pool.
 */
package com.galmetra.lib.svideo.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.galmetra.lib.svideo.bean.MediaInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the gallery's video thumbnails off the main thread and shows each in the image view still
 * bound to that video.
 */
public class ThumbnailGenerator {

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Not final because cancelAllTask swaps in a new pool.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    public ThumbnailGenerator(Context context) {
    }

    public void generate(MediaInfo info, ImageView view) {
        // Set on the caller's thread before queuing, so a later generate on the same view replaces
        // the tag and this result is discarded.
        view.setTag(info.filePath);
        executor.execute(() -> {
            // With a null path or a failed decode, nothing is posted and the view keeps its
            // current image.
            Bitmap bitmap = info.filePath == null ? null
                    : ThumbnailUtils.createVideoThumbnail(info.filePath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                main.post(() -> {
                    if (info.filePath.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    public void cancelAllTask() {
        // shutdownNow discards queued jobs and interrupts running ones; the new pool lets generate
        // keep working afterwards.
        executor.shutdownNow();
        executor = Executors.newFixedThreadPool(2);
    }
}
