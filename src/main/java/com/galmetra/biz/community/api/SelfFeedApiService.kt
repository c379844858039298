/*
 * Declares the Retrofit endpoints behind the personal and system notice lists, their deletion, the
 * detail of a colleague message and the unread-count call. The paged calls post a
 * RequestSelfFeedBean directly. The others post a small string map, or no body at all.
 */
package com.galmetra.biz.community.api

import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.OpenPage
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface SelfFeedApiService {

    @POST("im/searchImColleagueCommentPage.do")
    fun searchImColleagueCommentPage(@Body bean: RequestSelfFeedBean): Observable<BaseResponse<OpenPage<ColleagueComment>>>

    @POST("im/emptyAllPromoteMsg.do")
    fun emptyAllPromoteMsg(): Observable<BaseResponse<Void>>

    /**
     * Void replies carry no data, so only the response envelope matters to callers.
     */
    @POST("im/fakeDeleteCommentMsg.do")
    fun fakeDeleteCommentMsg(@Body map: Map<String,String?>): Observable<BaseResponse<Void>>

    @POST("im/getColleagueDetail.do")
    fun getColleagueDetail(@Body map: Map<String,String?>): Observable<BaseResponse<WorkmateCircleItem>>

    /**
     * Takes the same request bean and page type as the comment-page call and differs from it only
     * in path.
     */
    @POST("im/searchImColleagueSystemPage.do")
    fun requestSystemFeed(@Body bean: RequestSelfFeedBean): Observable<BaseResponse<OpenPage<ColleagueComment>>>

    @POST("im/getUnreadCountFace.do")
    fun getUnreadCountFace(@Body map: Map<String,String?>): Observable<BaseResponse<Void>>
}
