/*
 * Serves the personal and system notice screens: paging comment and system notices, clearing them,
 * deleting one, loading a message's detail, and the unread-count call. Every method moves delivery
 * to the main thread. Those that return data also apply handleResult, so subscribers get the
 * unwrapped payload. The two delete calls return the raw BaseResponse for the caller to inspect.
 */
package com.galmetra.biz.community.mvp.model

import com.galmetra.biz.community.api.SelfFeedApiService
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.OpenPage
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class SelfFeedModel {

    private val apiService = RetrofitManager.createApiService(SelfFeedApiService::class.java)

    fun requestSelfFeed(requestSelfFeedBean: RequestSelfFeedBean): Observable<OpenPage<ColleagueComment>> {
        return apiService.searchImColleagueCommentPage(requestSelfFeedBean)
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }

    fun deleteAll(): Observable<BaseResponse<Void>> {
        return apiService.emptyAllPromoteMsg()
                .compose(SchedulerUtils.ioToMain())
    }

    fun deleteSingleItem(commentId: String?): Observable<BaseResponse<Void>> {
        // A null commentId is still put into the map, as a null value under commentId, rather than
        // being left out.
        return apiService.fakeDeleteCommentMsg(mapOf("commentId" to commentId))
                .compose(SchedulerUtils.ioToMain())
    }

    fun getColleagueDetail(messageId: String?): Observable<WorkmateCircleItem> {
        return apiService.getColleagueDetail(mapOf("messageId" to messageId))
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }

    fun requestSystemFeed(requestSelfFeedBean: RequestSelfFeedBean): Observable<OpenPage<ColleagueComment>> {
        return apiService.requestSystemFeed(requestSelfFeedBean)
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }

    fun getUnreadCountFace(isRead: String?): Observable<Void> {
        // The reply type carries no data, yet this call still goes through handleResult. The two
        // delete calls, by contrast, return their Void responses raw.
        return apiService.getUnreadCountFace(mapOf("isRead" to isRead))
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }

}
