package com.galmetra.lib.base.utils

import android.content.Context

/**
 * 课程学习中的定时防作弊验证
 */
interface PreventCheatIntervalBase {

    /**
     * 开始防作弊倒计时
     *
     * @param onRespondMethod 需要验证时回调
     * @param onSuccess 验证通过
     * @param onFailed 验证失败
     */
    fun startPreventCheatCountdown(
        context: Context,
        onRespondMethod: (() -> Boolean)?,
        onSuccess: (() -> Unit)?,
        onFailed: (() -> Unit)?
    )

    /**
     * 结束并释放
     */
    fun destroy()

    /**
     * 暂停计时
     */
    fun pause()

    /**
     * 恢复计时
     */
    fun resume()
}
