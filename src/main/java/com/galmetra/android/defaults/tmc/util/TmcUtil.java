/*
 * Decides from a micro course's two counts whether it is finished.
 */
package com.galmetra.android.defaults.tmc.util;

import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

public class TmcUtil {

    /** Whether the user has completed every task of the micro course. */
    public static boolean isCompleteAllCourse(TimeMicroCourse course) {
        // A completed count at or above the total counts as done, so a course with 0 tasks is
        // complete (0 >= 0); a null course throws NullPointerException.
        return course.getCompleteTaskCount() >= course.getTaskCount();
    }
}
