package com.galmetra.android.defaults.els.util;

import android.app.Activity;
import android.content.Intent;

/**
 * The older course module's helpers; only what the built parts call. The rest of the module
 * (android/defaults/els) is not built yet (README, "Left out").
 */
public final class ElsNativeUtil {

    /** The course detail screen of the older module, opened by name until that module is built. */
    static final String ELS_DETAIL_ACTIVITY = "com.galmetra.android.defaults.els.ui.ElsDetailNewActivity";

    private ElsNativeUtil() {
    }

    /**
     * Opens the course's detail screen, which reads "courseId" and does the access checks itself
     * (selection, approval, terminal) when it loads the course.
     */
    public static void checkUserCanLoadCourse(String courseId, Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, ELS_DETAIL_ACTIVITY).putExtra("courseId", courseId));
    }
}
