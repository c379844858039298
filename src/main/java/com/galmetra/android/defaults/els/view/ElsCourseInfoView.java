/*
 * Callbacks implemented by a course list screen; the code that loads a course calls them instead
 * of touching the screen directly.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;

/**
 * A screen listing courses: what it does with a course the user may open, or the error.
 */
public interface ElsCourseInfoView {

    void showCourseInfo(ElsCourseInfo courseInfo);

    void showOpenPhoneCourseStudyRecord(ElsCourseInfo courseInfo);

    void showApplyCourse();

    void showErrorMessage(AppErrorInfo errorInfo);
}
