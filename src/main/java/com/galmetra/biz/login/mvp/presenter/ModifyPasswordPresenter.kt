/*
 * Sends the password requests of the attached view to the model: fetching the rule for a company
 * code or domain name, and three ways of setting a new password. Each call checks the view is
 * attached, shows loading, subscribes to the model's stream and hands the disposable to the base
 * presenter.
 */
package com.galmetra.biz.login.mvp.presenter

import com.galmetra.biz.login.mvp.contract.ModifyPasswordContract
import com.galmetra.biz.login.mvp.model.ModifyPasswordModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

/**
 * 修改密码 presenter 层实现类
 */

class ModifyPasswordPresenter : BasePresenter<ModifyPasswordContract.View>(), ModifyPasswordContract.Presenter {

    /**
     * Created lazily on the first request, so a presenter that never calls the model never builds
     * one.
     */
    private val model by lazy { ModifyPasswordModel() }

    override fun getPasswordRule(corpCodeOrDomainName: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // doFinally hides loading after either the rule result or the error, so no completion
        // handler is needed here.
        val disposable = model.getPasswordRule(corpCodeOrDomainName)
            .doFinally({ mRootView?.dismissLoading() })
            .subscribe({ bean ->
                mRootView?.getPasswordRuleResult(bean)
            }, { throwable ->
                mRootView?.showToast(msg = ExceptionHandle.handleMessage(throwable))
            })
        addSubscription(disposable)
    }

    override fun modifyUserPassword(loginName: String, psw: String, oldPsw: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // Response code 1001 means the password changed; any other code shows the server's msg as
        // a toast, and the view gets no false result.
        val disposable = model.modifyUserPassword(loginName, psw, oldPsw)
            .subscribe({ response ->
                if (response.code == 1001) {
                    mRootView?.modifyPasswordResult(true)
                } else {
                    mRootView?.showToast(msg = response.msg)
                }
            }, { throwable ->
                mRootView?.dismissLoading()
                mRootView?.showToast(msg = ExceptionHandle.handleMessage(throwable))
            }, {
                // Loading is dismissed here on completion or in the error handler, not in the
                // success handler.
                mRootView?.dismissLoading()
            })
        addSubscription(disposable)
    }

    override fun forgetPasswordAndReset(corpCodeOrDomainName: String, loginName: String,
                                        validateCode: String, pwd: String, rePwd: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // Both the new password and its repeat go to the model; this presenter does not compare
        // them.
        val disposable = model.forgetPasswordAndReset(
            corpCodeOrDomainName, loginName, validateCode, pwd, rePwd)
            .subscribe({ response ->
                if (response.code == 1001) {
                    mRootView?.modifyPasswordResult(true)
                } else {
                    mRootView?.showToast(msg = response.msg)
                }
            }, { throwable ->
                mRootView?.dismissLoading()
                mRootView?.showToast(msg = ExceptionHandle.handleMessage(throwable))
            }, {
                mRootView?.dismissLoading()
            })
        addSubscription(disposable)
    }

    override fun resetPasswordWhenFirstLoginAndAdminReset(corpCode: String, loginName: String, oldPassword: String, newPassword: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.resetPasswordWhenFirstLoginAndAdminReset(corpCode, loginName, oldPassword, newPassword)
            .subscribe({ response ->
                if (response.code == 1001) {
                    // Shares modifyPasswordResult(true) with the other two password changes, so
                    // the view cannot tell from the result which path succeeded.
                    mRootView?.modifyPasswordResult(true)
                } else {
                    mRootView?.showToast(msg = response.msg)
                }
            }, { throwable ->
                mRootView?.dismissLoading()
                mRootView?.showToast(msg = ExceptionHandle.handleMessage(throwable))
            }, {
                mRootView?.dismissLoading()
            })
        addSubscription(disposable)
    }
}
