/*
 * Retrofit service for the course index screen. It loads banner and marquee data, the selected and
 * unselected category lists, second-level categories, and courses by category. It also saves the
 * user's selected-category order. Each call is emitted as an RxJava Observable of BaseResponse.
 */
package com.galmetra.biz.course.api

import com.galmetra.biz.course.mvp.model.bean.CourseBannerBean
import com.galmetra.biz.course.mvp.model.bean.CourseIndicatorBean
import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.biz.course.mvp.model.bean.CourseListQueryBean
import com.galmetra.biz.course.mvp.model.bean.SelectedListBean
import com.galmetra.biz.course.mvp.model.bean.UnselectedListBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Stops Kotlin from adding wildcards to the Map and List parameter types, which Retrofit would
 * otherwise see in the Java signatures.
 */
@JvmSuppressWildcards
interface CourseIndexService {

    //获取banner和跑马灯数据
    @POST("course/getPopularizeDataForWxAndApp.do")
    fun getPopularizeDataForWxAndApp(): Observable<BaseResponse<CourseBannerBean>>
    //获取精选列表数据
    @POST("csmCategory/listCategory.do")
    fun getSelectedSortList(): Observable<BaseResponse<List<SelectedListBean>>>
    //获取未精选列表数据
    @POST("csmCategory/getOneLevelCategoryForApp.do")
    fun getUnselectedSortList(): Observable<BaseResponse<List<UnselectedListBean>>>
    //上传个人精选列表数据
    @POST("csmCategory/categoryListShowOrder.do")
    fun uploadSelectedSortList(@Body body: Map<String, List<String>>): Observable<BaseResponse<String>>
    //获取二级分类列表
    @POST("csmCategory/nextLevelCategories.do")
    fun getSecondarySortList(@Body body: Map<String, String>): Observable<BaseResponse<List<CourseIndicatorBean>>>
    //获取课程列表
    @POST("course/listCourseByCategory.do")
    fun listCourseByCategory(@Body body: CourseListQueryBean): Observable<BaseResponse<ArrayList<CourseListBean.CourseListDetail>>>
    /**
     * Posts to the same endpoint as listCourseByCategory but parses data as a whole CourseListBean
     * instead of a list of CourseListDetail. Callers pick the method that matches the response
     * shape they expect.
     */
    @POST("course/listCourseByCategory.do")
    fun listCourseByEmptyCategory(@Body body: CourseListQueryBean): Observable<BaseResponse<CourseListBean>>
}
