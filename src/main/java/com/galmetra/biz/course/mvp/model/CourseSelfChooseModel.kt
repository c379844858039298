/*
 * Requests a page of self-chosen courses. It puts the page bean, the query condition and the
 * keyword into one map for the service, then composes the scheduler transformer before the result
 * handler.
 */
package com.galmetra.biz.course.mvp.model

import com.galmetra.biz.course.api.CourseSelfChooseApiService
import com.galmetra.biz.course.mvp.model.bean.CourseInfo
import com.galmetra.biz.course.mvp.model.bean.PageCourses
import com.galmetra.biz.course.mvp.model.bean.QueryCondition
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class CourseSelfChooseModel {

    private val apiService by apiServiceInit<CourseSelfChooseApiService>()


    /**
     * 我的自选课程
     */
    fun getMyStudyCourseList(page: PageBean, queryCondition: QueryCondition, keyword: String?): Observable<PageCourses<CourseInfo>> {

        // Unlike the other list models, page and queryCondition are put into the map whole rather
        // than flattened. A null keyword is stored as a null map value.
        return apiService.myStudyCourseList(mapOf(
                "page" to page,
                "queryCondition" to queryCondition,
                "keyword" to keyword
        ))
                .compose(SchedulerUtils.ioToMain())  //线程转换
                .compose(ResponseUtils.handleResult()) //返回响应实体
    }

}
