/*
 * Defines the calls between the password screen and its presenter. The view receives the corp's
 * rule set and a success flag. The presenter offers one request per kind of change: rule lookup,
 * plain change, reset with a validation code, and reset at first login.
 */
package com.galmetra.biz.login.mvp.contract

import com.galmetra.biz.login.mvp.model.bean.PasswordRuleBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

/**
 * MVP contract of the password change: the corp's rules come in, the change goes out.
 */
interface ModifyPasswordContract {
    interface View : IBaseView {
        fun getPasswordRuleResult(bean: PasswordRuleBean)

        fun modifyPasswordResult(success: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun getPasswordRule(corpCodeOrDomainName: String)

        /**
         * The new password comes before the old one; ModifyPasswordActivity passes both already
         * AES-encoded.
         */
        fun modifyUserPassword(loginName: String, psw: String, oldPsw: String)

        fun forgetPasswordAndReset(corpCodeOrDomainName: String, loginName: String, validateCode: String,
                                   pwd: String, rePwd: String)

        fun resetPasswordWhenFirstLoginAndAdminReset(corpCode: String, loginName: String, oldPassword: String,
                                                     newPassword: String)
    }
}
