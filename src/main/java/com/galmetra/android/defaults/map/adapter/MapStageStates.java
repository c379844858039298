/*
 * Maps a course's studyStatus string to the status text shown in the stage rows, using exact,
 * case-sensitive matches.
 */
package com.galmetra.android.defaults.map.adapter;

import android.content.Context;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.map.domain.RmCourseInfo;

/** A course's study state as the rows show it. */
final class MapStageStates {

    private MapStageStates() {
    }

    static String course(Context context, RmCourseInfo course) {
        // Calling equals on the literal keeps a null status from throwing; null and any unknown
        // value fall through to "not started".
        if ("FINISHED".equals(course.getStudyStatus())) {
            return context.getString(R.string.map_stage_course_finished);
        }
        return context.getString("STUDYING".equals(course.getStudyStatus())
                ? R.string.map_stage_course_studying : R.string.map_stage_course_not_started);
    }
}
