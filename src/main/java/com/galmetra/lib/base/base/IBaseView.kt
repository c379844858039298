package com.galmetra.lib.base.base

/**
 * MVP中View的基础接口
 */
interface IBaseView {

    /**
     * 显示加载框
     */
    fun showLoading()

    /**
     * 取消加载框
     */
    fun dismissLoading()

    /**
     * Toast提示
     */
    fun showToast(msg: String)

    /**
     * 提示信息
     */
    fun showMessage(msg: String)
}
