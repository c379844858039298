/*
 * Callbacks the presenter uses for the resources tab: each block has a show method that takes its
 * non-empty list and a hide method for an empty list or a failure. Open apps are the one block
 * with no hide method.
 */
package com.galmetra.android.defaults.res.view;

import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;

import java.util.List;

/** The resources tab as its presenter sees it: each block shown with its list or hidden. */
public interface ResIndexView {

    void showLatestCoursesList(List<LatestCourseInfo> latestCourseList);

    void hideLatestCoursesList();

    void showLatesCourseSubjectInfos(List<CourseSubjectInfo> latesCourseSubjectInfos);

    void hideLatesCourseSubjectInfos();

    void showRecommendCoursesList(List<LatestCourseInfo> recommendCourseList);

    void hideRecommendCoursesList();

    void showLatestLiveList(List<VHallActivityInfo> liveInfos);

    void hideLatestLiveList();

    void showLatestKMList(List<KmKnowledgeDetail> latestKMList);

    void hideLatestKMList();

    /**
     * This block has no hide method; the presenter leaves it untouched when there are no apps or
     * the call fails.
     */
    void showOpenMobileApp(List<MobileApp> mobileAppList);
}
