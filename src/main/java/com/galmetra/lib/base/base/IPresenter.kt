package com.galmetra.lib.base.base

/**
 * MVP中Presenter的基础接口
 */
interface IPresenter<V : IBaseView> {

    /**
     * 绑定View
     */
    fun attachView(view: V)

    /**
     * 解绑View
     */
    fun detachView()
}
