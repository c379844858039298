/*
 * A base presenter that holds the attached view in a volatile field and request subscriptions in a
 * CompositeDisposable. Attaching sets the view, and detaching nulls it and cancels every
 * subscription. checkViewAttached lets a request fail fast with MvpViewNotAttachedException when
 * no view is bound.
 */
package com.galmetra.lib.base.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Presenter基类
 *
 * Subscriptions added with [addSubscription] are disposed when the view detaches.
 */
open class BasePresenter<V : IBaseView> : IPresenter<V> {

    /**
     * 绑定的View，解绑后为null
     */
    @Volatile
    var mRootView: V? = null
        /**
         * The setter is private, so only attachView and detachView change the view.
         */
        private set

    /**
     * CompositeDisposable is thread safe, so subscriptions may be added from any thread.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun attachView(view: V) {
        mRootView = view
    }

    override fun detachView() {
        mRootView = null
        // clear, not dispose: the presenter stays usable if the view attaches again.
        compositeDisposable.clear()
    }

    /**
     * 是否已绑定View
     */
    val isViewAttached: Boolean
        get() = mRootView != null

    /**
     * 检查View是否已绑定，未绑定时抛出[MvpViewNotAttachedException]
     */
    fun checkViewAttached() {
        // Call this before a request; isViewAttached is the non-throwing form of the same check.
        if (!isViewAttached) throw MvpViewNotAttachedException()
    }

    /**
     * 添加订阅，View解绑时统一取消
     */
    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Thrown when a request is made while no view is attached.
     */
    class MvpViewNotAttachedException :
        RuntimeException("Please call IPresenter.attachView(IBaseView) before requesting data to the IPresenter")
}
