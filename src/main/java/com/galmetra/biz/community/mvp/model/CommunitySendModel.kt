/*
 * Sends the network calls of the post-composing flow. Each call wraps its bean under the body key
 * the endpoint reads and moves delivery to the main thread. Unlike CommunityModel, no handleResult
 * step is applied, so subscribers get the whole BaseResponse and must check its outcome
 * themselves.
 */
package com.galmetra.biz.community.mvp.model

import com.galmetra.biz.community.api.CommunityApiService
import com.galmetra.biz.community.mvp.model.bean.OpenColleagueMessage
import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.biz.community.mvp.model.bean.ShortVideoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class CommunitySendModel {

    private val apiService: CommunityApiService = RetrofitManager.createApiService(CommunityApiService::class.java)

    fun saveMicroVideo(bean :ShortVideoBean): Observable<BaseResponse<String>> {
        return apiService.saveMicroVideo(mapOf("microVideo" to bean))
                .compose(SchedulerUtils.ioToMain())
    }

    fun sendColleague(bean :SendColleagueBean): Observable<BaseResponse<Boolean>> {
        // Publishing and updating both use the key openColleagueMessage, each carrying a different
        // bean type.
        return apiService.publishColleagueMsgWithShare(mapOf("openColleagueMessage" to bean))
                .compose(SchedulerUtils.ioToMain())
    }

    fun sendUpdateColleagueAndStatus(bean :OpenColleagueMessage): Observable<BaseResponse<Boolean>> {
        return apiService.updateColleagueAndStatus(mapOf("openColleagueMessage" to bean))
                .compose(SchedulerUtils.ioToMain())
    }
}
