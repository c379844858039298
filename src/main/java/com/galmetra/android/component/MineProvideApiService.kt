package com.galmetra.android.component

import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The backend calls of the "biz_mine_provide" component (sign state, unread counts, face image
 * upload). Every endpoint is a POST, like those of biz.mine's MineApiService.
 */
interface MineProvideApiService {
    /** 今日是否已签到 */
    @POST("is/haveSign.do")
    fun haveSign(): Observable<BaseResponse<Boolean>>

    /** 未读的系统消息和活动消息数量 */
    @POST("nc/getUnreadAppNoticeCount.do")
    fun getUnreadAppNoticeCount(): Observable<BaseResponse<Int>>

    /** 未读的互动消息数量 */
    @POST("im/getUnreadCommunicationNoticeCount.do")
    fun getUnreadCommunicationNoticeCount(): Observable<BaseResponse<Int>>

    /** 上传人脸图片 {fileName, content(base64)}, 返回 storeFileId */
    @POST("face/uploadFaceImage.do")
    fun uploadFaceImage(@Body map: Map<String, String>): Observable<BaseResponse<String>>
}
