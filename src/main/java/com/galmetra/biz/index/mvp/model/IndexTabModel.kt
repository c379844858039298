/*
 * Turns the index API calls into streams that callers can subscribe to directly. Each method sends
 * one request through a shared proxy, applies SchedulerUtils.ioToMain, and then unwraps the
 * BaseResponse with ResponseUtils. As a result, callers get the payload type instead of the raw
 * response.
 */
package com.galmetra.biz.index.mvp.model

import com.galmetra.biz.index.api.IndexApiService
import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.net.BizResultNullable
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class IndexTabModel {

    /**
     * Created once per model instance and shared by every method below.
     */
    private val apiService = RetrofitManager.createApiService(IndexApiService::class.java)



    /**
     * 是否显示
     */
    fun isShowEndless(): Observable<Boolean> {
        // Scheduling is composed before result handling, and every method here keeps that same
        // order.
        return apiService.hideVideoInfo()
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }





    /**
     * 是否zoDz
     */
    fun checkIsZoDZCorp(): Observable<Boolean> {
        // This endpoint takes no parameters, so an empty map is sent as the body.
        return apiService.checkIsZoDZCorp(emptyMap())
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }

    /**
     * 是否显示点播水印
     */
    fun getEnableWaterMark(): Observable<Boolean> {
        return apiService.getEnableWaterMark(emptyMap())
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }


    /**
     * 是否显示直播水印
     */
    fun getEnableLiveWaterMark(): Observable<Boolean> {
        // A null userInfo or a null corpCode falls back to an empty string, so the request is
        // still sent.
        val corpCode = GlobalData.getInstance().userInfo?.corpCode ?: ""
        return apiService.getEnableLiveWaterMark(mapOf("corpCode" to corpCode))
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())
    }


    /**
     * 获取app版本信息
     */
    fun getLatestAppVersion(appId: String, terminal: String, clientVersion: String): Observable<AppVersionBean> {
        return apiService.getLatestAppVersion(mapOf(
                "appId" to appId,
                "terminal" to terminal,
                "clientVersion" to clientVersion
        ))
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }


    /**
     * Uses handleResultNullable and returns the BizResultNullable wrapper, not the bare list, so
     * callers unwrap the list themselves.
     */
    fun getPopUpInfo(): Observable<BizResultNullable<List<PopUpInfoBean>>> {
        return apiService.listPopUpInfo()
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResultNullable())
    }
}
