/*
 * One screen serves three password changes chosen by the launch type: which fields show, which
 * checks run and which presenter request is sent all branch on it. startLoad fetches the corp's
 * rules, and the adapter re-checks the typed password against them on every edit and focus change.
 * submit gates on those checks before encoding the passwords and sending them.
 * modifyPasswordResult closes the screen with RESULT_OK only on success.
 */
package com.galmetra.biz.login.ui

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galmetra.biz.login.R
import com.galmetra.biz.login.mvp.contract.ModifyPasswordContract
import com.galmetra.biz.login.mvp.model.bean.PasswordRuleBean
import com.galmetra.biz.login.mvp.presenter.ModifyPasswordPresenter
import com.galmetra.biz.login.ui.adapter.PasswordRuleFilterAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.utils.TbcAESUtil

/**
 * The plainest password screen that runs ModifyPasswordPresenter, written for this build (the
 * first commit names the class only as the target of "login_intent_modify_password"). The Bundle
 * "login_intent_pwd_data" says which change it is ([KEY_TYPE]: [TYPE_MODIFY], [TYPE_RESET] or
 * [TYPE_FIRST_LOGIN]) and for whom; the corp's rules are loaded first and the rule list marks which
 * of them the typed password meets. Passwords go out AES-encoded with TbcAESUtil.
 */
class ModifyPasswordActivity : BaseMvpActivity<ModifyPasswordPresenter>(), ModifyPasswordContract.View {

    companion object {
        /**
         * These are keys inside the login_intent_pwd_data Bundle, not top-level intent extras.
         */
        const val KEY_TYPE = "login_intent_pwd_type"
        const val KEY_CORP_CODE = "login_intent_corp_code"
        const val KEY_LOGIN_NAME = "login_intent_login_name"
        /** The current (initial) password, for [TYPE_FIRST_LOGIN], where the user does not type it. */
        const val KEY_OLD_PWD = "login_intent_old_pwd"

        /**
         * The values compared against type; when KEY_TYPE is absent, type defaults to TYPE_MODIFY.
         */
        const val TYPE_MODIFY = "modify"
        const val TYPE_RESET = "reset"
        const val TYPE_FIRST_LOGIN = "first_login"
    }

    private val ruleAdapter = PasswordRuleFilterAdapter()
    /**
     * Lazy, so intent is read only on first use. A missing Bundle becomes an empty one, so each
     * field below falls back to its default.
     */
    private val data: Bundle by lazy { intent.getBundleExtra("login_intent_pwd_data") ?: Bundle() }
    private val type by lazy { data.getString(KEY_TYPE) ?: TYPE_MODIFY }
    private val corpCode by lazy { data.getString(KEY_CORP_CODE) ?: "" }
    private val loginName by lazy { data.getString(KEY_LOGIN_NAME) ?: "" }

    private lateinit var etOldPwd: EditText
    private lateinit var etValidateCode: EditText
    private lateinit var etNewPwd: EditText
    private lateinit var etConfirmPwd: EditText
    /**
     * Set only in getPasswordRuleResult; until then submit rejects every password, whatever the
     * adapter reports.
     */
    private var rulesLoaded = false

    override fun layoutId(): Int = R.layout.biz_login_modify_pwd_activity

    override fun createPresenter(): ModifyPasswordPresenter = ModifyPasswordPresenter()

    override fun initView() {
        setLeftViewShowAndListener()
        setActTitle(getString(R.string.biz_login_modify_pwd_title))
        etOldPwd = findViewById(R.id.etLoginOldPwd)
        etValidateCode = findViewById(R.id.etLoginValidateCode)
        etNewPwd = findViewById(R.id.etLoginNewPwd)
        etConfirmPwd = findViewById(R.id.etLoginConfirmPwd)
        // The old password is asked only for a plain change and the validation code only for a
        // reset. First login needs neither, since its old password comes from KEY_OLD_PWD.
        etOldPwd.visibility = if (type == TYPE_MODIFY) View.VISIBLE else View.GONE
        etValidateCode.visibility = if (type == TYPE_RESET) View.VISIBLE else View.GONE
        val rvRules = findViewById<RecyclerView>(R.id.rvLoginPwdRule)
        rvRules.layoutManager = LinearLayoutManager(this)
        rvRules.adapter = ruleAdapter
        etNewPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Re-checks on every edit, passing the field's current focus along with the text.
                ruleAdapter.filterPasswordByPattern(s.toString(), etNewPwd.hasFocus())
            }
        })
        // Re-runs the check with the new focus state even when the text has not changed.
        etNewPwd.setOnFocusChangeListener { _, hasFocus ->
            ruleAdapter.filterPasswordByPattern(etNewPwd.text.toString(), hasFocus)
        }
        findViewById<Button>(R.id.btnLoginPwdSubmit).setOnClickListener { submit() }
    }

    override fun startLoad() {
        // Rules are requested per corp; corpCode is empty when the Bundle lacks it.
        mPresenter.getPasswordRule(corpCode)
    }

    override fun getPasswordRuleResult(bean: PasswordRuleBean) {
        rulesLoaded = true
        ruleAdapter.updatePasswordRuleFilterList(bean)
        // Re-checks whatever was typed before the rules arrived, so the rule list reflects it at
        // once.
        ruleAdapter.filterPasswordByPattern(etNewPwd.text.toString(), etNewPwd.hasFocus())
    }

    private fun submit() {
        val newPwd = etNewPwd.text.toString()
        val confirmPwd = etConfirmPwd.text.toString()
        // The checks run top to bottom, and the first one that fails shows its toast and stops
        // there. For example, in modify mode with both the old and the new password empty, only
        // the old-password toast appears.
        when {
            type == TYPE_MODIFY && etOldPwd.text.isEmpty() -> showToast(getString(R.string.biz_login_pwd_old_empty))
            type == TYPE_RESET && etValidateCode.text.isEmpty() -> showToast(getString(R.string.biz_login_pwd_code_empty))
            newPwd.isEmpty() -> showToast(getString(R.string.biz_login_pwd_new_empty))
            newPwd != confirmPwd -> showToast(getString(R.string.biz_login_pwd_not_match))
            !rulesLoaded || !ruleAdapter.allRulePass -> {
                // Re-checks with focus false, as the focus listener does when the field loses
                // focus, so the rule list is refreshed before the toast.
                ruleAdapter.filterPasswordByPattern(newPwd, false)
                showToast(getString(R.string.biz_login_pwd_rule_not_met))
            }
            // A reset sends both the new and the confirm password encoded; the validation code
            // goes as typed.
            type == TYPE_RESET -> mPresenter.forgetPasswordAndReset(corpCode, loginName,
                    etValidateCode.text.toString(), TbcAESUtil.encode(newPwd), TbcAESUtil.encode(confirmPwd))
            // The old password is taken from KEY_OLD_PWD rather than a field, because etOldPwd is
            // hidden for this type.
            type == TYPE_FIRST_LOGIN -> mPresenter.resetPasswordWhenFirstLoginAndAdminReset(corpCode, loginName,
                    TbcAESUtil.encode(data.getString(KEY_OLD_PWD) ?: ""), TbcAESUtil.encode(newPwd))
            else -> mPresenter.modifyUserPassword(loginName, TbcAESUtil.encode(newPwd),
                    TbcAESUtil.encode(etOldPwd.text.toString()))
        }
    }

    /**
     * On false the screen stays open with the input kept, so the user can edit and submit again.
     */
    override fun modifyPasswordResult(success: Boolean) {
        if (success) {
            showToast(getString(R.string.biz_login_pwd_modified))
            // RESULT_OK tells the screen that started this one that the change went through.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
