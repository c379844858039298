/*
 * Fetches pages for the verify screen through VerifyApiService. The request goes to the
 * system-page path, so this method behaves like SelfFeedModel.requestSystemFeed. It takes the same
 * bean, yields the same page type, delivers on the main thread, and is unwrapped by handleResult.
 */
package com.galmetra.biz.community.mvp.model

import com.galmetra.biz.community.api.VerifyApiService
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.OpenPage
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class VerifyModel {

    private val apiService = RetrofitManager.createApiService(VerifyApiService::class.java)

    fun requestSelfFeed(requestSelfFeedBean: RequestSelfFeedBean): Observable<OpenPage<ColleagueComment>> {
        return apiService.searchImColleagueCommentPage(requestSelfFeedBean)
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }


}
