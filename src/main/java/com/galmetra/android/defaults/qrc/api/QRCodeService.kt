/*
 * Reports a scanned QR code number to the server and gets back a Boolean inside BaseResponse, as
 * an RxJava 1 Observable.
 */
package com.galmetra.android.defaults.qrc.api

import com.galmetra.lib.base.net.BaseResponse

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface QRCodeService {
    /**
     * @param requestQrcode
     *              qrCode	是	二维码编号
     */
    @POST("qrCode/scanQrCodeNotify.do")
    fun qrCodeResult(@Body requestQrcode: RequestQrcode): Observable<BaseResponse<Boolean>>
}
