/*
 * Declares the single Retrofit endpoint that loads the list shown on the verify screen.
 */
package com.galmetra.biz.community.api

import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.OpenPage
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface VerifyApiService {

    /**
     * The method name matches the comment-page call in SelfFeedApiService, but the path is the
     * system-page one used by that service's requestSystemFeed.
     */
    @POST("im/searchImColleagueSystemPage.do")
    fun searchImColleagueCommentPage(@Body bean: RequestSelfFeedBean): Observable<BaseResponse<OpenPage<ColleagueComment>>>

}
