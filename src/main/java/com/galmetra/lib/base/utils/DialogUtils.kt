package com.galmetra.lib.base.utils

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.AppUtils
import com.galmetra.lib.base.R
import com.tencent.smtt.sdk.CookieManager

/**
 * Describe: Dialog显示帮助类
 */
object DialogUtils {

    /**
     * 显示App退出对话框
     */
    @JvmStatic
    fun showAppExitDialog(c: Context) {
        MaterialDialog(c).show {
            message(text = ResUtils.getString(R.string.app_exit_tips, ResUtils.getString(R.string.app_name)))
            // Exits the app first, then clears the X5 WebView cookies, so stored web sessions do
            // not survive a restart.
            positiveButton(text = StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.red_remind)) {
                AppUtils.exitApp()
                CookieManager.getInstance().removeAllCookie()
            }
            // No click handler: the dialog just dismisses.
            negativeButton(text = StringFormatUtils.formatColorCharSequence(R.string.cancel, R.color.gray_9))
        }
    }
}
