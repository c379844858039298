package com.galmetra.biz.task.api

import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesListBean
import com.galmetra.biz.task.mvp.model.bean.MixH5ProjectBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean
import com.galmetra.biz.task.mvp.model.bean.StudyPlansListBean
import com.galmetra.biz.task.mvp.model.bean.UnCompleteCountMapBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * listLatestInfoContent uses the same path as in HeadlineApiService, but TaskIndexModel uses it
 * without handleResult. Wildcards are suppressed so the Map<String, Any> bodies reach Retrofit as
 * Map<String, Object> (Retrofit rejects the Map<String, ?> Kotlin would declare).
 */
@JvmSuppressWildcards
interface TaskApiService {

    // 首页最新资讯内容
    @POST("index/listLatestInfoContent.do")
    fun listLatestInfoContent(): Observable<BaseResponse<List<HeadlineNewsBean>>>

    // 我的-获取学员任务数
    @POST("tam/newUnCompleteCountMap.do")
    fun unCompleteCountMap(): Observable<BaseResponse<UnCompleteCountMapBean>>

    //  mina 混合项目
    @POST("minaFace/getMinaFaceProjectList.do")
    fun getMinaFaceProjectList(@Body body: Map<String, String>): Observable<BaseResponse<List<MixH5ProjectBean>>>

    //  我的-获取教师选课课程
    @POST("course/ownerChooseCourseList.do")
    fun ownerChooseCourseList(@Body body: Map<String, Any>): Observable<BaseResponse<List<OldTaskCourseBean>>>

    //  安排课程列表
    @POST("course/listStudyPlans.do")
    fun listStudyPlans(@Body body: Map<String, Any>): Observable<BaseResponse<StudyPlansListBean>>

    //  安排课程详情列表
    @POST("course/listPlanCourseInfos.do")
    fun listPlanCourseInfos(@Body body: Map<String, Any>): Observable<BaseResponse<IssuedCoursesListBean>>

}
