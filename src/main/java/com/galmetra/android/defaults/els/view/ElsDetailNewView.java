/*
 * Callbacks the course detail screen implements. The code that loads a course and its chapters
 * calls them instead of touching views, choosing one play method by the course's type.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;

/**
 * The course detail screen: the course, its chapters, a chapter's play data by course type and the
 * results of select, apply, remove, praise and collect.
 */
public interface ElsDetailNewView {

    void showFragments(ElsCourseInfo courseInfo);

    void showCourseBaseInfo(ElsCourseInfo courseInfo);

    void showSourseUrl(String sourseUrl);

    void updateSelectState(boolean needSelect, boolean isCourseFlow, String courseStatus);

    /**
     * The two flags tell the study tab whether to refresh its child rows and whether the course
     * holds a single video.
     */
    void updateStudyFragment(boolean needUpdateChildren, boolean isOnlyOneVideo);

    void updateCourseInfo(ElsCourseInfo courseInfo);

    void showSelectCourseTip(ElsCourseInfo courseInfo);

    void showApplyCourseTip(ElsCourseInfo courseInfo);

    void showRemoveCourseTip(ElsCourseInfo courseInfo);

    void playSco(ElsPlayerResult result);

    void setHandout(ElsPlayerResult result);

    void playAudioCourse(ElsPlayerResult result);

    /**
     * studyTime is a boxed Double, so it may be null.
     */
    void playNoVideoUrlCourse(ElsPlayerResult result, Double studyTime);

    void playNoVideoUrlScoCourse(ElsPlayerResult result);

    void showMicroCourse(ElsPlayerResult result);

    void changeChapterView(boolean done, boolean isVideoFinish);

    /**
     * Takes a boxed Boolean, unlike collectionOrCancelCourseSuccess, which receives the new status
     * as text.
     */
    void collectionOrCancelCourse(Boolean result);

    void collectionOrCancelCourseSuccess(String status);

    void praisedOrCancelCourseSuccess(Boolean result);

    void completeNewbieTask();

    void showProgress();

    void hideProgress();

    void showErrorMessage(AppErrorInfo errorInfo);
}
