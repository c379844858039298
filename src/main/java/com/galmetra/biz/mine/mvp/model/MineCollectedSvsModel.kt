/*
 * Lists collected videos page by page and cancels video collections through a lazily created
 * MineApiService. It composes each Observable with SchedulerUtils.ioToMain() and leaves the
 * BaseResponse unwrapped for the caller.
 */
package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class MineCollectedSvsModel {

    private val apiService: MineApiService by lazy {
        RetrofitManager.createApiService(MineApiService::class.java)
    }

    fun getCollectionVideoList(page: PageBean): Observable<BaseResponse<List<SvBean>>> {
        return apiService.getCollectionVideoList(page).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The ids travel under "videoIds", the key this cancel endpoint takes, so ["v1"] becomes
     * {"videoIds":["v1"]}.
     */
    fun cancleCollection(courseIdList: ArrayList<String>): Observable<BaseResponse<String>> {
        return apiService.cancelVideoCollection(mapOf("videoIds" to courseIdList)).compose(SchedulerUtils.ioToMain())
    }
}
