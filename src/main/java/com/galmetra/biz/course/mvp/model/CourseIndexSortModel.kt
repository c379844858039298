/*
 * Backs the category sorting screen: it loads the categories currently selected and those still
 * unselected, then uploads a new selection. The two loads compose the scheduler transformer and
 * then the result handler. The upload composes only the scheduler transformer.
 */
package com.galmetra.biz.course.mvp.model

import com.galmetra.biz.course.api.CourseIndexService
import com.galmetra.biz.course.mvp.model.bean.SelectedListBean
import com.galmetra.biz.course.mvp.model.bean.UnselectedListBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class CourseIndexSortModel {


    private val apiService by apiServiceInit<CourseIndexService>()


    fun getSelectedSortList(): Observable<List<SelectedListBean>> {
        return apiService
                .getSelectedSortList()
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }


    fun getUnselectedSortList(): Observable<List<UnselectedListBean>> {
        return apiService
                .getUnselectedSortList()
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }

    /**
     * The result handler is not applied here, so subscribers receive the BaseResponse wrapper
     * itself. The ids are sent under categoryIds in the list's order.
     */
    fun uploadSortList(categoryIdList: ArrayList<String>): Observable<BaseResponse<String>> {
        return apiService
                .uploadSelectedSortList(mapOf("categoryIds" to categoryIdList))
                .compose(SchedulerUtils.ioToMain())
    }

}
