/*
 * Fetches and cancels the user's collected courses through MineApiService, which is created on
 * first use. Each returned Observable is composed with SchedulerUtils.ioToMain() and still carries
 * the raw BaseResponse, so callers unwrap the result themselves.
 */
package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class MineCollectedCoursesModel {

    private val apiService: MineApiService by lazy {
        RetrofitManager.createApiService(MineApiService::class.java)
    }

    fun getMyCollectionCourse(page: PageBean): Observable<BaseResponse<List<ElsCourseBean>>> {
        return apiService.searchMyCollectionCourse(page).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Wraps the ids under the key "courseIds", so ["c1","c2"] becomes {"courseIds":["c1","c2"]};
     * the key must match what the cancel endpoint reads.
     */
    fun cancleCollection(courseIdList: ArrayList<String>): Observable<BaseResponse<String>> {
        return apiService.cancelCollectionCourse(mapOf("courseIds" to courseIdList)).compose(SchedulerUtils.ioToMain())
    }
}
