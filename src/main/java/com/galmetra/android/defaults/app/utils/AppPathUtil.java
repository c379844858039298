/*
 * Resolves the app's image cache folder and creates it when needed, preferring the external cache
 * area and falling back to internal storage.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders the app writes files to.
 */
public class AppPathUtil {

    private static final String IMAGE_CACHE_DIR = "image";

    /**
     * The image cache folder ("image" under the external cache folder, or under the internal one
     * when no external storage is available). It holds the downloaded ad picture "welcome.jpg" and
     * camera photos; the folder is created when missing.
     */
    public static File getImageDiskCacheDir(Context context) {
        // Null when external storage is not available, which is why the internal cache folder is
        // used instead.
        File cacheRoot = context.getExternalCacheDir();
        if (cacheRoot == null) {
            cacheRoot = context.getCacheDir();
        }
        File dir = new File(cacheRoot, IMAGE_CACHE_DIR);
        // The result of mkdirs is not checked; the File is returned whether or not the folder
        // could be made.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
