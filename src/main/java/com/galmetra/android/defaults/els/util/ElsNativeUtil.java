/*
 * Static helpers for the course screens. One starts the detail screen for a result, one converts
 * pixels to density-independent units, one updates the list rows once that result is back, and one
 * reports a SCORM chapter to the server without waiting. They share no state, and the class cannot
 * be instantiated.
 */
package com.galmetra.android.defaults.els.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;

/**
 * The older course module's helpers; only what the built parts call.
 */
public final class ElsNativeUtil {

    private ElsNativeUtil() {
    }

    /**
     * Opens the course's detail screen, which reads "courseId" and does the access checks itself
     * (selection, approval, terminal) when it loads the course; it answers the course's selection
     * (result 513) to the opener.
     */
    public static void checkUserCanLoadCourse(String courseId, Activity activity) {
        // The opener must check for 513 in its onActivityResult before it passes the answer on to
        // changeStatus.
        activity.startActivityForResult(new Intent(activity, ElsDetailNewActivity.class).putExtra("courseId", courseId), 513);
    }

    public static float px2dip(Context context, int px) {
        // Divides by the screen density: 300 px at density 3.0 gives 100.0.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** After the course screen: the course's row shows it selected, or not any more. */
    public static void changeStatus(boolean hasSelectCourse, String courseId, ElsCategoriesAdapter adapter) {
        for (ElsCourseInfo course : adapter.getData()) {
            // Rows with no id are skipped, and every row whose id matches is updated, not just the
            // first.
            if (course.getId() != null && course.getId().equals(courseId)) {
                course.setCourseStatus(hasSelectCourse ? "SELECTED" : "UNSELECTED");
            }
        }
        // Redraws the whole list even when no row matched.
        adapter.notifyDataSetChanged();
    }

    /** Tells the server the SCORM chapter was opened (studied). */
    public static void saveScormCoursePercent(String courseId, String resourceId) {
        // The returned record is ignored and a failure is only logged, so the caller never learns
        // whether the server took it.
        ServiceManager.getService(ElsService.class).saveScormCoursePercent(courseId, resourceId)
                .compose(RxJavaUtil.<OpenPhoneCourseStudyRecord>applySchedulersAndHandleError())
                .subscribe(record -> { }, e -> LogUtil.error("ElsNativeUtil", e));
    }
}
