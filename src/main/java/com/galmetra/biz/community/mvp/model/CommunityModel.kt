/*
 * Loads one page of the colleague feed for the community presenter.
 */
package com.galmetra.biz.community.mvp.model

import com.galmetra.biz.community.api.CommunityApiService
import com.galmetra.biz.community.mvp.model.bean.CommunityListBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class CommunityModel {
    private val apiService: CommunityApiService = RetrofitManager.createApiService(CommunityApiService::class.java)

    fun getCommunityList(pageBean: PageBean): Observable<CommunityListBean> {
        // The page is sent under the key openPage. The reply is moved to the main thread, and then
        // handleResult unwraps the BaseResponse so subscribers receive the CommunityListBean
        // itself.
        return apiService.searchColleagueMessagePage(mapOf("openPage" to pageBean))
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }
}
