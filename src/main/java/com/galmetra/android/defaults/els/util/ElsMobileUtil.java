/*
 * Static helpers that turn stored study times and player positions into whole minutes and into
 * percentages capped at 100. Only getStudiedMinutes(String) reads device storage.
 */
package com.galmetra.android.defaults.els.util;

import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;

/**
 * Study rates (percent, at most 100) of the course kinds.
 */
public class ElsMobileUtil {

    /** The minutes studied as the course's stored record counts them (its study time, ms); 0 without one. */
    public static Double getStudiedMinutes(String courseId) {
        return getStudiedMinutes(ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId));
    }

    /** The minutes a course record (the device's or the server's) counts; 0 without one. */
    public static Double getStudiedMinutes(ElsCourseStudyRecord record) {
        // Whole minutes, rounded down: 150000 ms gives 2.5, which becomes 2.0.
        return record == null || record.getStudyTime() == null ? 0d : Math.floor(record.getStudyTime() / 60000d);
    }

    /** One-screen courses: the time studied (ms) against the course's minimum study time (ms). */
    public static Float getOneScreenStudyRate(long studyTime, Double minStudyTime) {
        // With no minimum, or one of 0 or less, the rate is 100 at once. Otherwise 90000 ms
        // against 60000 ms gives 150, which is capped to 100.
        if (minStudyTime == null || minStudyTime <= 0) {
            return 100f;
        }
        return (float) Math.min(100d, studyTime * 100d / minStudyTime);
    }

    /**
     * Two-screen videos: the position reached against the chapter's minimum study time (ms), or its
     * length when it has none or it is longer than the video.
     */
    public static float getTwoScreenStudyRate(int totalTime, int currentSeek, Long minStudyTime) {
        // For example, a length of 600000 with a minimum of 300000 and a position of 150000 gives
        // 50. A minimum of 900000 is longer than the video, so the length is used and the rate is
        // 25.
        long target = minStudyTime == null || minStudyTime <= 0 || minStudyTime > totalTime ? totalTime : minStudyTime;
        return target <= 0 ? 0f : (float) Math.min(100d, currentSeek * 100d / target);
    }

    /** Three-screen videos: the position reached against the video's length. */
    public static float getThreeScreenStudyRate(int totalTime, int currentPosition) {
        // A length of 0 or less gives 0 instead of dividing by zero.
        return totalTime <= 0 ? 0f : (float) Math.min(100d, currentPosition * 100d / totalTime);
    }
}
