/*
 * Confirms a scanned QR-code login by posting the code in a one-key map and returning the response
 * through SchedulerUtils.ioToMain.
 */
package com.galmetra.biz.login.mvp.model

import com.galmetra.biz.login.api.LoginQRCodeApi
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class LoginQRCodeResultModel {

    /**
     * Created on first use, so no Retrofit service is built until a request is made.
     */
    private val apiService: LoginQRCodeApi by lazy { RetrofitManager.createApiService(LoginQRCodeApi::class.java) }

    /**
     * 电脑端选择登录 点击电脑登录
     */
    fun getQRCodeConfirmLogin(qrCode: String): Observable<BaseResponse<Boolean>> {
        return apiService.confirmLoginQRCode(mapOf("qrCode" to qrCode))
                .compose(SchedulerUtils.ioToMain())
    }
}
