/*
 * Loads the user's base info and records a face detection through MineApiService. Unlike the other
 * models, this one builds the service eagerly when it is constructed. getUserBaseInfo unwraps its
 * response with ResponseUtils.handleResult(), while saveFaceDetect returns the BaseResponse
 * envelope.
 */
package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable
import java.util.HashMap

class MineUserInfoModel {
    private val apiService: MineApiService = RetrofitManager.createApiService(MineApiService::class.java)

    fun getUserBaseInfo(): Observable<UserInfoBean> {
        return apiService.getUserBaseInfo()
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }

    fun saveFaceDetect(storeFileId: String): Observable<BaseResponse<Boolean>> {
        // The body carries the given storeFileId plus a fixed source of "PERSONAL" and an empty
        // description.
        val map = HashMap<String, String>()
        map["storeFileId"] = storeFileId
        map["source"] = "PERSONAL"
        map["description"] = ""
        return apiService.saveFaceDetect(map)
                .compose(SchedulerUtils.ioToMain())
    }
}
