package com.galmetra.android.mc.file;

/**
 * File name helpers.
 */
public class FileUtil {

    /** The part after the last dot ("a.b.png" gives "png"); the whole name when it has none. */
    public static String getExtensionName(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // Only a dot with something after it counts. "a." comes back whole, ".png" gives "png",
        // and null gives null.
        return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : fileName;
    }
}
