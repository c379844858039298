/*
 * An Activity base that owns a lazily created presenter. It binds this activity to the presenter
 * as the view before the base onCreate runs and unbinds it on destroy. It implements IBaseView's
 * loading calls with LoadingUtils and its message calls with toasts.
 */
package com.galmetra.lib.base.base

import android.os.Bundle
import com.galmetra.lib.base.utils.LoadingUtils

/**
 * MVP模式的Activity基类
 *
 * The presenter is created and attached before super.onCreate, so it is ready in initData and
 * initView; it is detached in onDestroy.
 */
abstract class BaseMvpActivity<P : IPresenter<*>> : BaseActivity(), IBaseView {

    /**
     * Presenter，由[createPresenter]创建. Public so the click and picture handlers a screen hands
     * out (separate classes in its package, e.g. biz.face's FaceComparePictureCallback) reach it.
     */
    val mPresenter: P by lazy { createPresenter() }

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
        // Detached first, so the presenter lets go of its view before the base class tears down.
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun showLoading() {
        // A popup on a finishing window would fail to attach.
        if (!isFinishing) {
            LoadingUtils.showLoading(this)
        }
    }

    override fun dismissLoading() {
        LoadingUtils.dismissLoading()
    }

    /**
     * Toast提示，空字符串不提示
     */
    public override fun showToast(msg: String) {
        // Overridden only to widen the visibility to public, so handler classes outside the
        // hierarchy can call it; the behavior is BaseActivity's.
        super.showToast(msg)
    }

    override fun showMessage(msg: String) {
        showToast(msg)
    }
}
