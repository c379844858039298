/*
 * Builds the request maps for the password endpoints and returns their Observables with
 * SchedulerUtils.ioToMain applied. Only getPasswordRule also applies ResponseUtils.handleResult,
 * so it yields a PasswordRuleBean rather than a BaseResponse. The three change calls leave the
 * wrapped response for the caller to inspect.
 */
package com.galmetra.biz.login.mvp.model

import com.galmetra.biz.login.api.LoginApiService
import com.galmetra.biz.login.mvp.model.bean.PasswordRuleBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ModifyPasswordModel {

    /**
     * Built lazily on the first call and shared by all four methods.
     */
    private val apiService: LoginApiService by lazy { RetrofitManager.createApiService(LoginApiService::class.java) }

    /**
     * 获取密码规则
     */
    fun getPasswordRule(corpCodeOrDomainName: String): Observable<PasswordRuleBean> {
        // handleResult is composed after ioToMain, and its output type replaces
        // BaseResponse<PasswordRuleBean> with the bean itself.
        return apiService.loadCorpConfig(mapOf("corpCodeOrDomainName" to corpCodeOrDomainName))
                .compose(SchedulerUtils.ioToMain())
                .compose(ResponseUtils.handleResult())
    }

    /**
     * 修改密码
     */
    fun modifyUserPassword(loginName: String, psw: String, oldPsw: String): Observable<BaseResponse<String>> {
        // The new password goes under psw and the current one under oldPsw; the caller checks the
        // raw BaseResponse<String>.
        return apiService.modifyUserPassword(mapOf("loginName" to loginName, "psw" to psw, "oldPsw" to oldPsw))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 忘记密码并重置
     */
    fun forgetPasswordAndReset(corpCodeOrDomainName: String, loginName: String, validateCode: String, pwd: String, rePwd: String): Observable<BaseResponse<Boolean>> {
        // pwd and rePwd are both sent as given; nothing here compares them.
        return apiService.resetPasswordByCode(mapOf(
                "corpCodeOrDomainName" to corpCodeOrDomainName,
                "loginName" to loginName,
                "validateCode" to validateCode,
                "pwd" to pwd,
                "rePwd" to rePwd))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 首次修改初始密码
     */
    fun resetPasswordWhenFirstLoginAndAdminReset(corpCode: String, loginName: String, oldPassword: String, newPassword: String): Observable<BaseResponse<Boolean>> {
        // Uses corpCode as the key, unlike corpCodeOrDomainName in the other corporation-scoped
        // calls.
        return apiService.modifyPasswordByLoginNameWhenFirstLogin(mapOf(
                "corpCode" to corpCode,
                "loginName" to loginName,
                "oldPassword" to oldPassword,
                "newPassword" to newPassword))
                .compose(SchedulerUtils.ioToMain())
    }
}
