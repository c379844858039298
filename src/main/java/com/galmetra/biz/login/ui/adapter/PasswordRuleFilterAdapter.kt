/*
 * Shows a checklist of password rules, each row pairing a text with an icon that says whether the
 * current password meets that rule's regex. updatePasswordRuleFilterList builds the rows from a
 * PasswordRuleBean, filterPasswordByPattern re-checks every row against the typed password and
 * sets allRulePass, and convert draws each row's icon from its three-state filter. Rows are
 * appended rather than replaced, so loading rules twice shows each rule twice.
 */
package com.galmetra.biz.login.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.login.R
import com.galmetra.biz.login.mvp.model.bean.PasswordRuleBean
import com.galmetra.lib.base.setCompoundDrawableLeft
import com.galmetra.lib.base.utils.ResUtils
import java.util.regex.Pattern

/**
 * 密码过滤适配器
 */
class PasswordRuleFilterAdapter :
        BaseQuickAdapter<PasswordRuleFilterAdapter.PasswordRuleFilterBean, BaseViewHolder>(R.layout.biz_login_modify_pwd_filter_item_layout, ArrayList()) {

    //是否通过所有规范
    var allRulePass: Boolean = false

    /**
     * Maps the row's filter to one of three left icons: true to pass, false to fail, null to the
     * neutral icon.
     */
    override fun convert(helper: BaseViewHolder, item: PasswordRuleFilterBean) {
        val viewHolder = helper.itemView as TextView
        viewHolder.text = item.text
        when (item.filter) {
            true -> {
                viewHolder.setCompoundDrawableLeft(ResUtils.getDrawable(R.mipmap.biz_login_ic_pwd_filter_pass))
            }
            false -> {
                viewHolder.setCompoundDrawableLeft(ResUtils.getDrawable(R.mipmap.biz_login_ic_pwd_filter_no_pass))
            }
            null -> {
                viewHolder.setCompoundDrawableLeft(ResUtils.getDrawable(R.mipmap.biz_login_ic_pwd_filter_normal))
            }
        }
    }

    /**
     * 过滤密码
     * @param focus boolean 是否含有焦点
     */
    fun filterPasswordByPattern(pwd: String, focus: Boolean = true) {
        // Starts true and is cleared by any unmatched rule, so with no rows loaded it stays true.
        allRulePass = true
        data.forEach {
            // find() accepts a match anywhere in the string, so "[a-z]" passes on a single
            // lowercase letter; only the anchored length rule has to match the whole password.
            val matches = it.pattern.matcher(pwd).find()
            // While focused, unmet rules show the neutral icon instead of failing; on focus loss
            // they show as failed. Example: for "abc" the uppercase row is null when focused and
            // false when not.
            when (focus) {
                true -> {
                    if (matches) {
                        it.filter = true
                    } else {
                        it.filter = null
                    }
                }
                false -> {
                    it.filter = matches
                }
            }
            // Uses the raw match result, so the focus state never changes allRulePass.
            if (!matches) {
                allRulePass = false
            }
        }
        notifyDataSetChanged()
    }

    fun updatePasswordRuleFilterList(bean: PasswordRuleBean) {
        // Spaces are removed so "LOWERCASE, NUMERIC" splits into exact tokens; unknown tokens add
        // no row, and the length row from pwdMinLength up to 20 is always appended last.
        val replaceRule = bean.pwdContainContent.replace(" ", "")
        replaceRule.split(",").forEach {
            when (it) {
                "LOWERCASE" -> {
                    // 包含小写字母
                    data.add(PasswordRuleFilterBean(ResUtils.getString(R.string.biz_login_pwd_rule_lowercase), Pattern.compile("[a-z]")))
                }
                "UPPERCASE" -> {
                    // 包含大写字母
                    data.add(PasswordRuleFilterBean(ResUtils.getString(R.string.biz_login_pwd_rule_uppercase), Pattern.compile("[A-Z]")))
                }
                "NUMERIC" -> {
                    // 包含数字
                    data.add(PasswordRuleFilterBean(ResUtils.getString(R.string.biz_login_pwd_rule_numeric), Pattern.compile("[0-9]")))
                }
                "CHARACTER" -> {
                    // 包含特殊字符
                    data.add(PasswordRuleFilterBean(ResUtils.getString(R.string.biz_login_pwd_rule_character), Pattern.compile("((?=[\\x21-\\x7e]+)[^A-Za-z0-9])")))
                }
            }
        }
        // 长度为最小长度到20个字符
        data.add(PasswordRuleFilterBean(ResUtils.getString(R.string.biz_login_pwd_rule_length, bean.pwdMinLength),
                Pattern.compile("^.{${bean.pwdMinLength},20}$")))
        notifyDataSetChanged()
    }

    data class PasswordRuleFilterBean(
            val text: String,
            val pattern: Pattern,
            var filter: Boolean? = null // null: 默认，true: 通过，false: 未通过
    )
}
