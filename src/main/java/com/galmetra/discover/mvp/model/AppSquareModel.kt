/*
 * Wraps the app square endpoint so callers get a plain app list delivered on the main thread.
 */
package com.galmetra.discover.mvp.model

import com.galmetra.discover.api.AppSquareApiService
import com.galmetra.discover.mvp.model.bean.MobileApp
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class AppSquareModel {

    /**
     * Built once per model instance through the shared RetrofitManager.
     */
    private val apiService: AppSquareApiService =
        RetrofitManager.createApiService(AppSquareApiService::class.java)

    /**
     * 查询手机上当前用户可访问的手机应用列表
     * @param showWhere  固定传递ALL
     * @param platform 平台类型 android、ios
     * @param cloudVersion 平台版本
     */
    fun getListMobileAppByConditionNew(
            showWhere: String,
            platform: String,
            cloudVersion: String
    ): Observable<MutableList<MobileApp>> {
        // Sends the three arguments under the body keys showWhere, platform and cloudVersion. It
        // moves from IO to main for delivery, then handleResult turns the BaseResponse into its
        // MutableList payload, as the return type requires.
        return apiService.listMobileAppByConditionNew(
                mapOf(
                        Pair("showWhere", showWhere),
                        Pair("platform", platform),
                        Pair("cloudVersion", cloudVersion)
                )
        ).compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }
}
