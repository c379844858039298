/*
 * Hosts the home page in a bridge web view inside a pull-to-refresh layout that has load-more
 * turned off. startLoad loads the page URL and then registers the open-URL and open-module JS
 * handlers on the same view. Pulling to refresh reloads the page. The status bar is restyled with
 * dark text whenever the fragment becomes visible.
 */
package com.galmetra.biz.home.ui

import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.galmetra.biz.home.R
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.utils.WebUrlUtils
import com.galmetra.lib.jsbridge.BridgeWebView
import com.galmetra.lib.jsbridge.utils.JSBridgeHandlerUtils

class HomeIndexFragment : BaseFragment() {
    /**
     * The page URL with its appended parameters is built on first access and then kept for the
     * life of this fragment, so later reloads use that same URL.
     */
    private val webUrl by lazy { WebUrlUtils.appendURLParam(WebUrlUtils.customHomePageURL) }

    override fun layoutId(): Int {
        return R.layout.biz_home_index_fragment
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            // Using the refresh layout as the title bar keeps its content clear of the status bar.
            titleBar(requireView().findViewById<SmartRefreshLayout>(R.id.refreshHomeWebLayout))
            statusBarDarkFont(true)
        }.init()
    }


    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshHomeWebLayout).apply {
            setEnableLoadMore(false)
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    requireView().findViewById<BridgeWebView>(R.id.wvHome).reload()
                    // The refresh is ended right after reload starts, so the indicator closes
                    // without waiting for the page to finish loading.
                    it.finishRefresh()
                }
            })
        }
    }


    override fun startLoad() {
        Logger.t("HomeIndexFragment").d("webUrl = $webUrl")
        //加载web页面
        requireView().findViewById<BridgeWebView>(R.id.wvHome).loadUrl(webUrl)

        //注册JS框架
        requireView().findViewById<BridgeWebView>(R.id.wvHome).apply {
            // The handlers stay on the view, so pages brought back by a pull-to-refresh reload can
            // still call them.
            JSBridgeHandlerUtils.jsOpenUrlRegister(this)
            JSBridgeHandlerUtils.jsOpenModuleRegister(this)
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Reapplied on every visibility change, so the dark status bar text returns after another
        // screen has changed the bar.
        initImmersionBar()
    }
}
