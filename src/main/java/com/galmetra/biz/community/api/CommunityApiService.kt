/*
 * Declares the Retrofit POST endpoints for the colleague feed: paging the list, saving a micro
 * video, publishing a message with share data, and updating a message together with its status.
 * Each body is a single-entry map wrapping one bean, and the models choose the map key. Each reply
 * arrives as a BaseResponse inside an RxJava Observable.
 */
package com.galmetra.biz.community.api

import com.galmetra.biz.community.mvp.model.bean.CommunityListBean
import com.galmetra.biz.community.mvp.model.bean.OpenColleagueMessage
import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.biz.community.mvp.model.bean.ShortVideoBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface CommunityApiService {
    /**
     * 同事圈open
     *
     */
    @POST("im/searchColleagueMessagePage.do")
    fun searchColleagueMessagePage(@Body map: Map<String,PageBean>): Observable<BaseResponse<CommunityListBean>>

    @POST("microVideo/saveMicroVideo.do")
    fun saveMicroVideo(@Body map: Map<String,ShortVideoBean>): Observable<BaseResponse<String>>

    @POST("im/publishColleagueMsgWithShare.do")
    fun publishColleagueMsgWithShare(@Body map: Map<String,SendColleagueBean>): Observable<BaseResponse<Boolean>>

    /**
     * 同事圈发布open
     *
     */
    @POST("im/updateColleagueAndStatus.do")
    fun updateColleagueAndStatus(@Body map: Map<String, OpenColleagueMessage>): Observable<BaseResponse<Boolean>>
}
