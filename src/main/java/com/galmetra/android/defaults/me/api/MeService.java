/*
 * Retrofit declarations of the "me" calls: reporting a finished beginner's task with form fields,
 * listing the beginner's tasks, and paging the user's courses. The first two return Observables
 * for Rx chains. listMyCourse returns a Call so that the course adapter can run it synchronously
 * on its own thread. Each answer is wrapped in ResponseModel, whose code tells whether the call
 * succeeded.
 */
package com.galmetra.android.defaults.me.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.domain.OpenMcCoinLog;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * "Me" calls of the legacy API.
 */
public interface MeService {

    /** Reports a beginner's task as done; the answer is the coins it earned. */
    @FormUrlEncoded
    @POST("coin/updateCoinTask.do")
    Observable<ResponseModel<OpenMcCoinLog>> updateCoinTask(@Field("taskType") String taskType,
                                                            @Field("refId") String refId,
                                                            @Field("uri") String uri);

    /**
     * Posts with no body and answers with all the beginner's tasks and their statuses.
     */
    @POST("coin/listNoviceTask.do")
    Observable<ResponseModel<List<NoviceTask>>> listNoviceTask();

    /** A page of the user's courses in the page's sort, of the given study states and study type. */
    @POST("course/listMyCourse.do")
    Call<ResponseModel<Page<MyCourseStudy>>> listMyCourse(@Body Page<MyCourseStudy> page,
                                                          @Query("courseStatus") String courseStatus,
                                                          @Query("courseStudyType") String courseStudyType);
}
