/*
 * The Fragment counterpart of the MVP activity base. A lazily created presenter is bound to this
 * fragment in onCreate and unbound in onDestroy, and loading and messages go through LoadingUtils
 * and short toasts. Here the presenter is protected, not public.
 */
package com.galmetra.lib.base.base

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.lib.base.utils.LoadingUtils

/**
 * MVP模式的Fragment基类
 *
 * The presenter is created and attached in onCreate, before the view exists, so it is ready in
 * initData and initView; it is detached in onDestroy.
 */
abstract class BaseMvpFragment<P : IPresenter<*>> : BaseFragment(), IBaseView {

    /**
     * Presenter，由[createPresenter]创建
     */
    protected val mPresenter: P by lazy { createPresenter() }

    /**
     * 创建Presenter
     */
    protected abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        // The subclass implements the presenter's View contract, so this cast holds in practice.
        @Suppress("UNCHECKED_CAST")
        val presenter = mPresenter as IPresenter<IBaseView>
        presenter.attachView(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Detaching in onDestroy rather than onDestroyView keeps the presenter bound while the
        // fragment's view is recreated.
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun showLoading() {
        // Nothing is shown while the fragment has no live activity.
        val activity = activity ?: return
        if (!activity.isFinishing) {
            LoadingUtils.showLoading(activity)
        }
    }

    override fun dismissLoading() {
        // Takes no activity, so it is called even when showLoading was skipped.
        LoadingUtils.dismissLoading()
    }

    /**
     * Toast提示，空字符串不提示
     */
    override fun showToast(msg: String) {
        if (msg.isNotEmpty()) {
            ToastUtils.showShort(msg)
        }
    }

    override fun showMessage(msg: String) {
        // Messages get the same non-empty check as toasts.
        showToast(msg)
    }
}
