/*
 * Declares the POST endpoint that uploads an exam log record, along with the body bean it sends.
 * The bean's defaults are evaluated each time one is built. So createTime marks when the bean is
 * built, not when the request goes out. userId and corpCode are null when no user info is set.
 */
package com.galmetra.biz.exam.api

import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.net.InterceptorUtils
import com.galmetra.lib.base.utils.DateUtils

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface BDCApiService {

    @POST("bdc/log/appresult")
    fun saveExamData2BDC(@Body body: BDCExamDataBean): Observable<Void>

    // User, corp, device and time default to the current session's values
    data class BDCExamDataBean(
            val examId: String,
            val recordType: String,
            val logContent: Any,
            val userId: String? = GlobalData.getInstance().userInfo?.userId,
            val corpCode: String? = GlobalData.getInstance().userInfo?.corpCode,
            val device_info: String = InterceptorUtils.userAgent,
            val resultType: String = "ems_result_detail",
            val createTime: String = DateUtils.getCurrentDateTime())
}
