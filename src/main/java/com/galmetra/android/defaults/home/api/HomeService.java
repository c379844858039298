/*
 * Retrofit interface for the home tab's legacy calls. Each is a POST without a body whose reply
 * wraps its data in ResponseModel and arrives on an RxJava 1 Observable. HomePresenter obtains it
 * through ServiceManager and unwraps every reply in its load method.
 */
package com.galmetra.android.defaults.home.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;

import java.util.List;

import retrofit2.http.POST;
import rx.Observable;

/**
 * The home tab's calls of the legacy API (paths named after the presenter's methods; the unread
 * counts are the Mine tab's).
 */
public interface HomeService {

    @POST("home/getCommonModelList.do")
    Observable<ResponseModel<List<MobileApp>>> getCommonModelList();

    @POST("headline/getDailyHeadlineList.do")
    Observable<ResponseModel<List<DailyHeadline>>> getDailyHeadlineList();

    @POST("tdlist/getTodayTaskList.do")
    Observable<ResponseModel<List<TodayTaskInfo>>> getTodayTaskList();

    @POST("course/getLatestCourses.do")
    Observable<ResponseModel<List<LatestCourseInfo>>> getLatestCourses();

    @POST("rank/getTopThreeRanksByType.do")
    Observable<ResponseModel<List<RankList>>> getTopThreeRanksByType();

    /**
     * The unread count comes back as a bare Integer inside the response.
     */
    @POST("im/getUnreadCommunicationNoticeCount.do")
    Observable<ResponseModel<Integer>> getCurrentEimBadgeCount();

    /**
     * This call, too, returns only an Integer count.
     */
    @POST("nc/getUnreadAppNoticeCount.do")
    Observable<ResponseModel<Integer>> getAppNoticeInfo();
}
