/*
 * Loads the user's collected knowledge items page by page and cancels collections of them. Each
 * call goes through a lazily created MineApiService and is composed with
 * SchedulerUtils.ioToMain(), and the raw BaseResponse is passed on unwrapped.
 */
package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.biz.mine.mvp.model.bean.KmBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class MineCollectedKmsModel {

    private val apiService: MineApiService by lazy {
        RetrofitManager.createApiService(MineApiService::class.java)
    }

    fun getMyCollectionKnowledges(page: PageBean): Observable<BaseResponse<List<KmBean>>> {
        return apiService.searchMyCollectionKnowledge(page).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The list is sent under the key "knowledgeIds", so ["k1"] goes out as
     * {"knowledgeIds":["k1"]}.
     */
    fun cancleCollection(courseIdList: ArrayList<String>): Observable<BaseResponse<String>> {
        return apiService.cancelCollectionKnowledge(mapOf("knowledgeIds" to courseIdList)).compose(SchedulerUtils.ioToMain())
    }
}
