/*
 * A Retrofit interface of course endpoints. Every call is a POST; @Query values go in the URL's
 * query string even on a POST, while @Body objects and maps are converted into the request body.
 * Methods returning Call are run by the caller, either blocking or enqueued, and those returning
 * an rx Observable send their request when subscribed. By default Retrofit turns a @Query object
 * into text with toString, which for QueryCondition yields its JSON form. Every answer is wrapped
 * in a ResponseModel, whose payload is the generic type shown.
 */
package com.galmetra.android.defaults.els.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliplayAuthInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.domain.QueryCondition;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Course calls of the legacy API.
 */
public interface ElsService {

    /** The user's first course tasks, as many as the page's size. */
    @POST("course/getTopCourseTaskList.do")
    Observable<ResponseModel<List<MyCourseStudy>>> getTopCourseTaskList(@Body Page<MyCourseStudy> page);

    /** Marks the SCORM chapter studied; the answer is what the course earned. */
    @POST("course/saveScormCoursePercent.do")
    Observable<ResponseModel<OpenPhoneCourseStudyRecord>> saveScormCoursePercent(@Query("courseId") String courseId,
                                                                                 @Query("resourceId") String resourceId);

    /** A page of the courses the user may select, by the condition (category, terminal) and keyword. */
    @POST("course/listMyCanSelectCourse.do")
    Call<ResponseModel<Page<ElsCourseInfo>>> listMyCanSelectCourse(@Body Page<ElsCourseInfo> page,
                                                                  @Query("condition") QueryCondition condition,
                                                                  @Query("keyword") String keyword);

    /** The user's course-center categories, then the other top-level ones, then a category's children. */
    @POST("csmCategory/listCategory.do")
    Call<ResponseModel<List<ElsCategory>>> listCategory();

    /**
     * Takes no arguments and answers with a flat list of categories.
     */
    @POST("csmCategory/getOneLevelCategoryForApp.do")
    Call<ResponseModel<List<ElsCategory>>> getOneLevelCategoryForApp();

    /**
     * The body map is sent as the request body, so its keys become the body's field names.
     */
    @POST("csmCategory/nextLevelCategories.do")
    Call<ResponseModel<List<ElsCategory>>> nextLevelCategories(@Body Map<String, String> body);

    /**
     * The page goes as the body and the answer is a page of courses.
     */
    @POST("course/listExcellentCourse.do")
    Call<ResponseModel<Page<ElsCourseInfo>>> listExcellentCourse(@Body Page<ElsCourseInfo> page);

    /** The most studied courses of the period ("MONTH"). */
    @POST("course/loadHotRankCourseList.do")
    Call<ResponseModel<List<ElsCourseInfo>>> loadHotRankCourseList(@Query("period") String period);

    /** A third-party course's chapters with their resources. */
    @POST("course/getAliCourseInfo.do")
    Observable<ResponseModel<List<AliChapterInfo>>> getAliCourseInfo(@Body Map<String, Object> params);

    /** The user's records of a third-party course's resources. */
    @POST("course/getAliStudyRecordList.do")
    Observable<ResponseModel<List<AliplayRecordInfo>>> getAliStudyRecordList(@Body Map<String, Object> params);

    /**
     * The params map is sent as the body; the answer is an AliplayAuthInfo.
     */
    @POST("course/getVideoPlayAuth.do")
    Observable<ResponseModel<AliplayAuthInfo>> getVideoPlayAuth(@Body Map<String, Object> params);

    /** Saves the resource's position (seconds); it is finished once it reaches duration (seconds). */
    @POST("course/updateAliCourseRecord.do")
    Observable<ResponseModel<AliplayRecordInfo>> updateAliCourseRecord(@Body Map<String, Object> params);

    /** A course's study records kept on the device: courseStudyRecord, scoStudyRecords, isComplete. */
    @POST("course/syncCourseStudyRecord.do")
    Call<ResponseModel<Boolean>> syncCourseStudyRecord(@Body Map<String, Object> params);

    /**
     * One course's details, by the id in the query string.
     */
    @POST("course/getCourseInfo.do")
    Observable<ResponseModel<ElsCourseInfo>> getCourseInfo(@Query("courseId") String courseId);

    /** The course's chapters (scos) in show order. */
    @POST("course/listCourseSco.do")
    Observable<ResponseModel<List<ElsScoInfo>>> listCourseSco(@Query("courseId") String courseId);

    /** The address a share of the resource opens. */
    @POST("share/getSourceUrl.do")
    Observable<ResponseModel<String>> getSourceUrl(@Query("type") String type, @Query("id") String id,
                                                  @Query("corpCode") String corpCode);

    /** Fails with the reason when the user may not select (or apply for) the course. */
    @POST("course/checkCourseIfLimited.do")
    Observable<ResponseModel<Boolean>> checkCourseIfLimited(@Query("courseId") String courseId);

    /**
     * The answer carries an ElsCourseInfo for the course.
     */
    @POST("course/selectCourse.do")
    Observable<ResponseModel<ElsCourseInfo>> selectCourse(@Query("courseId") String courseId);

    /**
     * Same shape as selectCourse: the id in the query string, an ElsCourseInfo in the answer.
     */
    @POST("course/applyCourse.do")
    Observable<ResponseModel<ElsCourseInfo>> applyCourse(@Query("courseId") String courseId);

    /**
     * Takes the course out of the user's selection; the answer carries an ElsCourseInfo.
     */
    @POST("course/removeSelectedCourse.do")
    Observable<ResponseModel<ElsCourseInfo>> removeSelectedCourse(@Query("courseId") String courseId);

    /** A chapter's play data: the course, the chapter and the user's records. */
    @POST("course/loadCoursePlayData.do")
    Observable<ResponseModel<ElsPlayerResult>> loadCoursePlayData(@Query("courseId") String courseId,
                                                                  @Query("resourceId") String resourceId);

    /** Praises the course, or takes the praise back; true when praised now. */
    @POST("course/praisedOrCancelCourse.do")
    Observable<ResponseModel<Boolean>> praisedOrCancelCourse(@Query("courseId") String courseId);

    /** status is the current state: COLLECT takes the collection back, CANCEL_COLLECT collects. */
    @POST("course/collectionOrCancelCourse.do")
    Observable<ResponseModel<Boolean>> collectionOrCancelCourse(@Query("courseId") String courseId,
                                                                @Query("status") String status);
}
