/*
 * Callbacks a home-tab presenter makes to drive its screen: turning sections on and off, filling
 * them with lists and counts, moving to micro-course screens and reporting errors. The interface
 * holds no state, and each implementer decides how a show or hide call maps onto its layout.
 */
package com.galmetra.android.defaults.home.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import java.util.List;

/** The home tab as its presenter sees it. */
public interface HomeView {

    void openARFunction();

    void closeARFunction();

    void showCommModel(List<MobileApp> mobileAppList);

    void showHeadlineList(List<DailyHeadline> dailyHeadlineInfos);

    void showDailyHeadlineLayout();

    void hideDailyHeadlineLayout();

    void showTodayTaskLayout();

    void hideTodayTaskLayout();

    /**
     * Takes the number to display; the list itself arrives separately through showTodayTaskList.
     */
    void showUncompleteTaskCount(int uncompleteTaskCount);

    void showTodayTaskList(List<TodayTaskInfo> todayTaskList);

    void showTaskReadMore();

    void hideTaskReadMore();

    void showLatestCoursesLayout();

    void hideLatestCoursesLayout();

    void showLatestCoursesList(List<LatestCourseInfo> courseList);

    /**
     * Despite the get prefix, both notice-count methods receive a count and return nothing.
     */
    void getDefaultNoticeCount(int count);

    void getEimNoticeCount(int count);

    void navigationToTmcActionReviewActivity(TimeMicroCourse tmc);

    void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse tmc);

    void showRankListMessage(List<RankList> rankListInfos);

    void showRankListMessageError(AppErrorInfo error);

    void showErrorMessage(AppErrorInfo error);
}
