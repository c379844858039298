/*
 * Declares the Retrofit endpoints for QR-code login: reporting a scan result and confirming the
 * desktop login, each returning an Observable of a wrapped Boolean.
 */
package com.galmetra.biz.login.api

import com.galmetra.biz.login.mvp.model.bean.RequestQRCode
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface LoginQRCodeApi {

    /**
     * 扫码结果通知
     */
    @POST("qrCode/scanQrCodeNotify.do")
    fun qrCodeResult(@Body bean: RequestQRCode): Observable<BaseResponse<Boolean>>

    /**
     * 电脑端选择登录的
     */
    @POST("qrCode/confirmIsLogin.do")
    fun confirmLoginQRCode(@Body map: Map<String, String>): Observable<BaseResponse<Boolean>>
}
