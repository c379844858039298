/*
 * Lookups over a third-party course's chapter tree and its study records, which decide where
 * playback resumes and which row to open, plus a time formatter for the player. The position
 * lookups fall back to 0 rather than -1, so a missing record opens the first chapter and its first
 * resource.
 */
package com.galmetra.android.defaults.els.util;

import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliVideoInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;

import java.util.List;

/**
 * Finds a third-party course's resources and records by their ids.
 */
public class ElsPlayUtil {

    /** The record to go on with: the first one not finished, else the first one. */
    public static AliplayRecordInfo getRecordInfoByComfirmLearning(List<AliplayRecordInfo> records) {
        for (AliplayRecordInfo record : records) {
            // A null confirmFinish counts as not finished, as does any value other than 1.
            if (record.getConfirmFinish() == null || record.getConfirmFinish() != 1) {
                return record;
            }
        }
        // Reached only when every record is finished; an empty list gives null.
        return records.isEmpty() ? null : records.get(0);
    }

    public static AliplayRecordInfo getRecordInfoByVideoId(String resourceId, List<AliplayRecordInfo> records) {
        for (AliplayRecordInfo record : records) {
            // resourceId must not be null, and records with a null id never match.
            if (resourceId.equals(record.getResourceId())) {
                return record;
            }
        }
        return null;
    }

    /** The record's chapter's position, 0 when not found. */
    public static int getGroupPositionByChapterId(AliplayRecordInfo record, List<AliChapterInfo> chapters) {
        // A null record skips the loop and yields 0.
        for (int i = 0; record != null && i < chapters.size(); i++) {
            if (chapters.get(i).getChapterId().equals(record.getChapterId())) {
                return i;
            }
        }
        return 0;
    }

    /** The record's resource's position in the chapter, 0 when not found. */
    public static int getChildPositionByVideoId(AliplayRecordInfo record, List<AliVideoInfo> videos) {
        for (int i = 0; record != null && i < videos.size(); i++) {
            if (videos.get(i).getResourceId().equals(record.getResourceId())) {
                return i;
            }
        }
        return 0;
    }

    public static AliVideoInfo getAliVideoInfoByVideoId(String resourceId, String chapterId, List<AliChapterInfo> chapters) {
        for (AliChapterInfo chapter : chapters) {
            for (AliVideoInfo video : chapter.getResourceDTOS()) {
                // Both ids must match, so a resource id that appears in two chapters resolves to
                // the one under chapterId; the chapter is checked inside the inner loop.
                if (chapter.getChapterId().equals(chapterId) && video.getResourceId().equals(resourceId)) {
                    return video;
                }
            }
        }
        return null;
    }

    /** A time in ms as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String stringForTime(int timeMs) {
        int seconds = timeMs / 1000;
        int hours = seconds / 3600;
        // 3725000 ms gives 3725 s and 1 h, so "1:02:05"; 65000 ms gives "01:05". Leftover
        // milliseconds are dropped, not rounded.
        return hours > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
