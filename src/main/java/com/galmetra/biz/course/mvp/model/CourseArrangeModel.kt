/*
 * Fetches one page of study plans filtered by keyword and status. The page bean is flattened into
 * pageNo and pageSize entries of a single request map, and the resulting Observable composes the
 * scheduler transformer before the result handler.
 */
package com.galmetra.biz.course.mvp.model

import com.galmetra.biz.course.api.CourseArrangeApiService
import com.galmetra.biz.course.mvp.model.bean.CourseArrangeBean
import com.galmetra.biz.course.mvp.model.bean.PageCourses
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class CourseArrangeModel {

    private val apiService by apiServiceInit<CourseArrangeApiService>()

    /**
     * The keyword and status strings go into the map exactly as given, with no trimming or
     * defaulting here.
     */
    fun getListStudyPlans(page: PageBean, keyword: String, status: String): Observable<PageCourses<CourseArrangeBean>> {
        return apiService.listStudyPlans(mapOf(
                "pageNo" to page.pageNo,
                "pageSize" to page.pageSize,
                "keyword" to keyword,
                "status" to status
        ))
                .compose(SchedulerUtils.ioToMain())  //线程转换
                .compose(ResponseUtils.handleResult()) //返回响应实体
    }
}
