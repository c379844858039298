/*
 * Copies an asset tree into a directory on storage. copyAll starts at the "svideo" asset folder;
 * copyDir lists each level, recurses into sub-folders and copies each file not yet present. Errors
 * are logged: a failed file is removed, and a failed listing skips the rest of that folder only.
 * The work runs on the caller's thread.
 */
package com.galmetra.lib.svideo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.galmetra.lib.base.constant.CommonConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares the short-video directory before the first recording: the app's "svideo" assets (filters,
 * music, fonts the recorder and editor use) are copied into CommonConstant.TBC_SVIDEO_DIR, keeping
 * files already there.
 */
public final class Common {

    private static final String TAG = "SVideoCommon";
    private static final String ASSET_DIR = "svideo";

    private Common() {
    }

    public static void copyAll(Context context) {
        // Blocking disk I/O on the caller's thread.
        copyDir(context.getAssets(), ASSET_DIR, new File(CommonConstant.INSTANCE.getTBC_SVIDEO_DIR()));
    }

    private static void copyDir(AssetManager assets, String assetPath, File target) {
        try {
            String[] names = assets.list(assetPath);
            // A null listing means there is nothing to copy at this level.
            if (names == null) {
                return;
            }
            for (String name : names) {
                String child = assetPath + "/" + name;
                String[] grandChildren = assets.list(child);
                File out = new File(target, name);
                // An entry with children is a folder; AssetManager lists an empty array for a
                // file, so an empty asset folder is handled as a file here.
                if (grandChildren != null && grandChildren.length > 0) {
                    out.mkdirs();
                    copyDir(assets, child, out);
                } else if (!out.exists()) {
                    try (InputStream in = assets.open(child); OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read returns -1 at the end of the stream, which ends the loop.
                        while ((n = in.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    } catch (IOException e) {
                        // The partial file is deleted; otherwise its presence would make the
                        // exists() check skip it on every later run.
                        out.delete();
                        Log.w(TAG, "copying " + child, e);
                    }
                }
            }
        } catch (IOException e) {
            // Each recursive call has its own try, so a failure here stops only this folder while
            // the parent goes on with its siblings.
            Log.w(TAG, "copying " + assetPath, e);
        }
    }
}
