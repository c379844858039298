/*
 * Supplies the course home screen with its data: the selected categories, the second-level
 * categories under one category, a page of courses and the banner. Every call goes through the
 * same service and composes the scheduler transformer before the result handler, so subscribers
 * receive the declared type. getCourseList chooses between two endpoints by categoryId and shapes
 * both results into a CourseListBean.
 */
package com.galmetra.biz.course.mvp.model

import com.galmetra.biz.course.api.CourseIndexService
import com.galmetra.biz.course.mvp.model.bean.CourseBannerBean
import com.galmetra.biz.course.mvp.model.bean.CourseIndicatorBean
import com.galmetra.biz.course.mvp.model.bean.CourseListBean
import com.galmetra.biz.course.mvp.model.bean.CourseListQueryBean
import com.galmetra.biz.course.mvp.model.bean.SelectedListBean
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class CourseIndexModel {

    private val apiService by apiServiceInit<CourseIndexService>()

    fun getSelectedSortList(): Observable<List<SelectedListBean>> {
        return apiService
                .getSelectedSortList()
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }


    /**
     * The categoryId is sent as the only entry of a query map.
     */
    fun getSecondarySortList(categoryId: String): Observable<List<CourseIndicatorBean>> {
        return apiService
                .getSecondarySortList(mapOf("categoryId" to categoryId))
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }

    /**
     * Only the exact value "hot" goes to listCourseByCategory. Every other id, including level ids
     * from second-level pages, goes to listCourseByEmptyCategory. sortName, pageNo and pageSize
     * build the same OpenPage on both paths.
     */
    fun getCourseList(categoryId: String, pageNo: Int, pageSize: Int, sortName: String): Observable<CourseListBean> {
        return when (categoryId) {
            "hot" -> {
                //首页热门
                apiService.listCourseByCategory(CourseListQueryBean(
                        openPage = CourseListQueryBean.OpenPage(sortName = sortName, pageNo = pageNo, pageSize = pageSize),
                        queryCondition = CourseListQueryBean.QueryCondition(),
                        categoryId = categoryId))
                        .compose(SchedulerUtils.ioToMain())
                        .compose(ResponseUtils.handleResult())
                        .flatMap {
                            // The hot endpoint returns a bare list, so total is just that
                            // list's size, e.g. 20 items gives total 20, not a server-side
                            // total.
                            Observable.just(CourseListBean(rows = it, total = it.size))
                        }
            }
            else -> {
                //首页专题、最新及二级页面：专题只按分类查询，最新不带条件，其余按级别查询
                val levelId = if ("excellent" != categoryId && "latest" != categoryId) categoryId else ""
                // Together with levelId above, the id splits three ways. "excellent" gives levelId
                // "" and category "excellent". "latest" gives "" for both. Any other id, such as
                // "L3", gives levelId "L3" and category "".
                val topicCategoryId = if ("excellent" == categoryId) categoryId else ""
                // No flatMap is needed on this path, because the handled result is already typed
                // as CourseListBean instead of being built from a list size.
                apiService.listCourseByEmptyCategory(CourseListQueryBean(
                        openPage = CourseListQueryBean.OpenPage(sortName = sortName, pageNo = pageNo, pageSize = pageSize),
                        queryCondition = CourseListQueryBean.QueryCondition(levelId),
                        categoryId = topicCategoryId))
                        .compose(SchedulerUtils.ioToMain())
                        .compose(ResponseUtils.handleResult())
            }
        }
    }

    /**
     * The banner request takes no parameters and follows the same scheduler-then-handler chain as
     * the other calls.
     */
    fun getCourseBanner(): Observable<CourseBannerBean> {
        return apiService
                .getPopularizeDataForWxAndApp()
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }
}
