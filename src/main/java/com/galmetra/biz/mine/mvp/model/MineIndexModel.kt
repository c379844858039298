/*
 * Backs the mine index presenter with four MineApiService requests on a service created lazily on
 * first call, each composed with SchedulerUtils.ioToMain(). Three methods hand back the
 * BaseResponse envelope, while saveSign also applies ResponseUtils.handleResult() and so emits the
 * SignInInfoBean itself.
 */
package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class MineIndexModel {

    private val apiService: MineApiService by lazy {
        RetrofitManager.createApiService(MineApiService::class.java)
    }

    fun getUserBaseInfo(): Observable<BaseResponse<UserInfoBean>> {
        return apiService.getUserBaseInfo().compose(SchedulerUtils.ioToMain())
    }

    /**
     * The id is sent as a one-entry body, so "42" becomes {"userId":"42"}.
     */
    fun getUserStatisticsInfo(userId: String): Observable<BaseResponse<UserStatisticsBean>> {
        return apiService.getUserStatisticsInfo(mapOf("userId" to userId)).compose(SchedulerUtils.ioToMain())
    }

    /**
     * handleResult is composed after the scheduler transformer, and its unwrapping is what turns
     * the BaseResponse into the SignInInfoBean this method emits.
     */
    fun saveSign(): Observable<SignInInfoBean> {
        return apiService.saveSign().compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResult())
    }

    fun getOnlineService(): Observable<BaseResponse<String>> {
        return (apiService.getAdaptedLink().compose(SchedulerUtils.ioToMain()))
    }
}
