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
            // Clears the X5 WebView cookies before exiting the app (exitApp ends the process), so
            // stored web sessions do not survive a restart.
            positiveButton(text = StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.red_remind)) {
                CookieManager.getInstance().removeAllCookie()
                AppUtils.exitApp()
            }
            // No click handler: the dialog just dismisses.
            negativeButton(text = StringFormatUtils.formatColorCharSequence(R.string.cancel, R.color.gray_9))
        }
    }
}
