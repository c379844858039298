/*
 * Declares the six parameterless POST calls behind the resources tab, each returning a wrapped
 * list; the presenter turns each call into one block of the screen.
 */
package com.galmetra.android.defaults.res.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;

import java.util.List;

import retrofit2.http.POST;
import rx.Observable;

/** The resources tab's calls of the legacy API (paths named after the presenter's methods). */
public interface ResService {

    @POST("course/getLatestCourseInfo.do")
    Observable<ResponseModel<List<LatestCourseInfo>>> getLatestCourseInfo();

    @POST("subject/getLatesCourseSubjectInfo.do")
    Observable<ResponseModel<List<CourseSubjectInfo>>> getLatesCourseSubjectInfo();

    /**
     * Recommended courses decode to LatestCourseInfo, the same type as the latest courses, which
     * is why one adapter class fits both lists.
     */
    @POST("course/getRecommendCourseInfo.do")
    Observable<ResponseModel<List<LatestCourseInfo>>> getRecommendCourseInfo();

    @POST("km/getLatesKmKDatainfo.do")
    Observable<ResponseModel<List<KmKnowledgeDetail>>> getLatesKmKDatainfo();

    /**
     * Open apps decode to MobileApp, the same type the app square keeps in local storage.
     */
    @POST("mobile/getListOpenMobileApps.do")
    Observable<ResponseModel<List<MobileApp>>> getListOpenMobileApps();

    @POST("live/getLatesLiveinfo.do")
    Observable<ResponseModel<List<VHallActivityInfo>>> getLatesLiveinfo();
}
