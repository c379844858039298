/*
 * Wraps Luban's synchronous compression in one call that writes the result into the internal cache
 * folder.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;

import java.io.File;

import top.zibin.luban.Luban;

/**
 * Image compression before an upload.
 */
public class ImageCompressUtil {

    /** The compressed copy (in the cache folder) of the image, or null when it cannot be compressed. */
    public static File compressImageByLuban(String filePath, Context context) {
        try {
            // Runs on the calling thread, so call it off the main thread. ignoreBy(100) is Luban's
            // size threshold, and any exception gives null, so callers must check the result.
            return Luban.with(context).ignoreBy(100).setTargetDir(context.getCacheDir().getPath()).get(filePath);
        } catch (Exception e) {
            return null;
        }
    }
}
