/*
 * Turns a face upload response into a user info refresh: success fetches fresh user base info, and
 * any other outcome fails the stream with the response message.
 */
package com.galmetra.biz.mine

import com.galmetra.biz.mine.mvp.model.MineUserInfoModel
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object UploadFaceInfoMapper : Function<BaseResponse<Boolean>, Observable<UserInfoBean>> {
    override fun apply(t: BaseResponse<Boolean>): Observable<UserInfoBean> {
        // Compared with true, so a null bizResult counts as failure.
        return if (t.bizResult == true) {
            //人脸信息已成功上传
            MineUserInfoModel().getUserBaseInfo()
        } else {
            //人脸上传失败
            Observable.error(Exception(t.msg))
        }
    }

}
