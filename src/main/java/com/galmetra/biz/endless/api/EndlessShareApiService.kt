package com.galmetra.biz.endless.api

import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sharing a short video to the colleague circle (the share screen and its re-edit from the
 * pending-review list).
 */
@JvmSuppressWildcards
interface EndlessShareApiService {

    /**
     * Posts the share, or with a messageId saves that share post again; answers its messageId.
     */
    @POST("video/shareVideoToColleague.do")
    fun shareVideoToColleague(@Body params: Map<String, Any?>): Observable<BaseResponse<String>>
}
