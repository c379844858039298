/*
 * Fetches one page of a user's videos, chosen by a type code, and returns the full BaseResponse
 * wrapper because no handleResult step is applied.
 */
package com.galmetra.biz.endless.mvp.model

import com.galmetra.biz.endless.api.EndlessApiService
import com.galmetra.biz.endless.mvp.model.bean.UserVideoListBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class EndlessUserModel {
    private val apiService = RetrofitManager.createApiService(EndlessApiService::class.java)

    fun getUserVideoList(pageBean: PageBean, type: Int, userId: String): Observable<BaseResponse<UserVideoListBean>> {
        // Page fields are merged flat into the map after type and userId, so a page key with
        // either name would replace it.
        val userVideoList = apiService.listMyVideoOrAgreeVideoList(mutableMapOf<String, Any>("type" to type,
                "userId" to userId).apply { putAll(pageBean.toMap()) })
                .compose(SchedulerUtils.ioToMain())
        return userVideoList
    }
}
