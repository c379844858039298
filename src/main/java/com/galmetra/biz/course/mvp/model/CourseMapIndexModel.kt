/*
 * Loads one page of learning road maps matching the keywords, with the filters nested in a map
 * under hssRmProject. It returns the BizResultNullable wrapper produced by handleResultNullable,
 * not an unwrapped value.
 */
package com.galmetra.biz.course.mvp.model

import com.galmetra.biz.course.api.CourseMapIndexApiService
import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BizResultNullable
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class CourseMapIndexModel {

    private val apiService by apiServiceInit<CourseMapIndexApiService>()

    /**
     * When isExpired is true, roadMapSort is sent as "sortStudy"; when it is false, an empty
     * string is sent. isFinished is passed through unchanged, so a null leaves finished null in
     * the nested map.
     */
    fun getListMyLeanRoadMapByCondition(page: PageBean, keywords: String, isExpired: Boolean, isFinished: Boolean?): Observable<BizResultNullable<List<CourseMapIndexBean>>> {
        return apiService.listMyLeanRoadMapByCondition(mapOf(
                "pageNo" to page.pageNo,
                "pageSize" to page.pageSize,
                "keywords" to keywords,
                "hssRmProject" to mapOf(
                        "roadMapSort" to (if (isExpired) "sortStudy" else ""),
                        "finished" to isFinished
                )
        ))
                .compose(SchedulerUtils.ioToMain())  //线程转换
                .compose(ResponseUtils.handleResultNullable()) //返回响应实体
    }
}
