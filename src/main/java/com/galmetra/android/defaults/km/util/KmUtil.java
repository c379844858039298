/*
 * Maps a file extension to one of five cover drawables through a single string switch.
 */
package com.galmetra.android.defaults.km.util;

import com.galmetra.android.defaults.R;

import java.util.Locale;

/**
 * Knowledge file helpers.
 */
public class KmUtil {

    /** Cover picture for a file type (extension); unknown types get the plain file picture. */
    public static int getFileTypeCover(String fileType) {
        // Locale.ROOT makes "MP4" and "mp4" match the same case in every device locale; null
        // becomes empty and so takes the default.
        String type = fileType == null ? "" : fileType.toLowerCase(Locale.ROOT);
        // Matching is exact, so a name with a leading dot such as ".pdf" also falls to the
        // default.
        switch (type) {
            case "mp4":
            case "avi":
            case "mov":
            case "flv":
                return R.drawable.km_cover_video;
            case "mp3":
            case "wav":
            case "m4a":
                return R.drawable.km_cover_audio;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                return R.drawable.km_cover_pic;
            case "doc":
            case "docx":
            case "pdf":
            case "ppt":
            case "pptx":
            case "xls":
            case "xlsx":
            case "txt":
                return R.drawable.km_cover_doc;
            default:
                return R.drawable.km_cover_default;
        }
    }
}
