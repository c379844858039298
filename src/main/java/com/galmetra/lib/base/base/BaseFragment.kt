/*
 * Supplies a shared fragment skeleton on top of the fragmentation library's SupportFragment.
 * onCreateView is fixed to inflate layoutId and bind ButterKnife. onViewCreated then runs initData
 * and initView, and startLoad runs from onLazyInitView. mHandler routes messages to handleMessage,
 * and onDestroyView unbinds the views and drops pending messages.
 */
package com.galmetra.lib.base.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import butterknife.ButterKnife
import butterknife.Unbinder

import com.gyf.immersionbar.ImmersionBar
import com.galmetra.lib.base.R

import me.yokeyword.fragmentation.SupportFragment

/**
 * Fragment基类
 */
abstract class BaseFragment : SupportFragment() {
    /**
     * 控件绑定框架
     */
    private var unbinder: Unbinder? = null
    /**
     * 上下文Handler
     */
    protected val mHandler = Handler(Handler.Callback { msg: Message ->
        handleMessage(msg)
        // Returning false leaves the message unhandled, so the Handler's own empty handleMessage
        // also runs.
        false
    })
    /**
     * 上下文对象
     */
    val mContext : Context by lazy {
        // Resolved on first access and then cached; reading it while _mActivity is null throws
        // instead of caching null.
        _mActivity ?: throw RuntimeException("Context对象为null！！")
    }

    /**
     * Final so subclasses only supply layoutId; attachToRoot is false because the fragment manager
     * adds the returned view to the container itself.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutId(), container, false)
        // The Unbinder is kept so onDestroyView can release the bindings made for this view.
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        startLoad()
    }

    /**
     * 初始化沉浸式
     */
    protected open fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarColor(R.color.white)
            autoDarkModeEnable(true)
            init()
        }
    }

    /**
     * 获取布局ID
     */
    @LayoutRes
    protected abstract fun layoutId(): Int

    /**
     * Fragment懒加载
     */
    protected open fun startLoad() {}

    /**
     * 界面初始化相关
     */
    protected open fun initView() {}

    /**
     * 初始化数据
     */
    protected open fun initData() {}

    /**
     * 处理信息
     */
    protected open fun handleMessage(msg : Message) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding clears the bound view fields, because the view is destroyed while the fragment
        // may live on and later create a new view.
        unbinder?.let{
            unbinder!!.unbind()
        }
        // Drops pending messages so handleMessage does not run against a destroyed view.
        mHandler.removeCallbacksAndMessages(null)
    }
}
