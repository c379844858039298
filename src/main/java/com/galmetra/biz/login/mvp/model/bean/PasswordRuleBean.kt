/*
 * Holds the password rule returned by getPasswordRule; only pwdContainContent has a default.
 */
package com.galmetra.biz.login.mvp.model.bean

data class PasswordRuleBean(val pwdContainContent: String = "", val pwdMinLength: Int)
