/*
 * Pages through the user's collected questions and cancels question collections. It builds the
 * MineApiService on first use and composes each call with SchedulerUtils.ioToMain(), and responses
 * stay wrapped in BaseResponse.
 */
package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.biz.mine.mvp.model.bean.QaBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class MineCollectedQasModel {

    private val apiService: MineApiService by lazy {
        RetrofitManager.createApiService(MineApiService::class.java)
    }

    fun getMyCollectionQuestions(page: PageBean): Observable<BaseResponse<List<QaBean>>> {
        return apiService.searchMyCollectionQa(page).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Sends the list under "questionIds", so ["q1","q2"] goes out as {"questionIds":["q1","q2"]};
     * an empty list is sent as it is, with no check here.
     */
    fun cancleCollection(courseIdList: ArrayList<String>): Observable<BaseResponse<String>> {
        return apiService.cancelCollectionQuestion(mapOf("questionIds" to courseIdList)).compose(SchedulerUtils.ioToMain())
    }
}
