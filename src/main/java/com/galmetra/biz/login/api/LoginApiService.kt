/*
 * Declares the Retrofit POST endpoints for password flows: loading a corporation's password rule
 * and three ways of changing a password. Each call sends a string map as the request body and
 * returns an Observable of the wrapped response.
 */
package com.galmetra.biz.login.api

import com.galmetra.biz.login.mvp.model.bean.PasswordRuleBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Bodies are plain string maps, so key names must match what each endpoint expects;
 * ModifyPasswordModel builds them.
 */
interface LoginApiService {
    /**
     * 获取密码规则
     */
    @POST("mobile/loadCorpConfig.do")
    fun loadCorpConfig(@Body map: Map<String, String>): Observable<BaseResponse<PasswordRuleBean>>

    /**
     * 用户修改密码
     */
    @POST("user/modifyUserPasswordWithCipher.do")
    fun modifyUserPassword(@Body map: Map<String, String>): Observable<BaseResponse<String>>

    /**
     * 通过验证码重置密码
     */
    @POST("user/resetPasswordByCode.do")
    fun resetPasswordByCode(@Body map: Map<String, String>): Observable<BaseResponse<Boolean>>

    /**
     * 用户修改初始化密码
     */
    @POST("user/modifyPasswordByLoginNameWhenFirstLogin.do")
    fun modifyPasswordByLoginNameWhenFirstLogin(@Body map: Map<String, String>): Observable<BaseResponse<Boolean>>
}
