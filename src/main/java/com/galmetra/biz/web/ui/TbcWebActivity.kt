/*
 * Hosts a web page in a bridge-enabled WebView and lets the page drive the native title bar,
 * right-hand button and file picking through registered JS bridge handlers. The URL and an
 * optional title are read lazily from a bundle in the launching intent, and the base activity
 * calls initView to wire listeners and handlers before startLoad loads the URL. The skipNextReload
 * flag is shared by the file chooser and onResume, so returning from the first load or a file pick
 * does not reload the page, while other returns do. Back presses walk the web history before
 * leaving the activity.
 */
package com.galmetra.biz.web.ui

import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.transition.TransitionManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.logger.Logger
import com.galmetra.biz.web.R
import com.galmetra.biz.web.utils.openGalleryChooseMode
import com.galmetra.biz.web.utils.pictureSelector
import com.galmetra.lib.base.doDestroy
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.utils.PermissionUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.WebUrlUtils
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.CallBackFunction
import com.galmetra.lib.jsbridge.utils.JSBridgeHandlerUtils
import com.tencent.smtt.sdk.WebChromeClient
import kotlinx.android.synthetic.main.biz_web_tbc_activity.*

open class TbcWebActivity : BaseActivity() {

    // Every intent value below is read from this bundle, so a missing bundle leaves the title null
    // and the URL as the text "null".
    protected val dataBundle: Bundle? by lazy {
        intent.getBundleExtra("web_intent_data")
    }

    // Stays null when no title was passed, which lets the page's own title fill the title bar
    // instead.
    internal val webTitle: String? by lazy {
        dataBundle?.getString("web_intent_data_title")
    }

    //下次onResume时不刷新页面(首次加载、选择文件返回)
    private var skipNextReload = true

    // Calling toString on a nullable String never returns null, so a missing key gives the literal
    // text "null" rather than an exception.
    private val webUrl: String by lazy {
        dataBundle?.getString("web_intent_data_url").toString()
    }

    // The synthetic view references used throughout, such as bridgeWebView and toolbar, come from
    // this layout.
    override fun layoutId(): Int = R.layout.biz_web_tbc_activity

    // The toolbar is passed as the title bar, and dark status bar text and navigation icons are
    // chosen to suit the default white toolbar.
    override fun initImmersionBar() {
        val statusBarConfig: ImmersionBar = ImmersionBar.with(this)
        statusBarConfig.titleBar(toolbar)
        statusBarConfig.statusBarDarkFont(true)
        statusBarConfig.navigationBarDarkIcon(true)
        statusBarConfig.init()
    }

    override fun initData() {
        // Sets a translucent window pixel format before any content is drawn.
        this.window.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun initView() {
        // A null webTitle leaves the text empty until the page reports its own title.
        tvTbcWebTitle.text = webTitle

        ivTbcWebBack.setOnClickListener {
            // Goes through the same path as the system back key, so the web history is stepped
            // back first.
            onBackPressedSupport()
        }
        tvTbcWebClose.setOnClickListener {
            finish()
        }

        //设置文件上传回调
        bridgeWebView.setOnShowFileChooserListener { _, filePathCallback, fileChooserParams ->
            skipNextReload = true
            // The camera permission must be granted before the picker opens, and every branch
            // answers filePathCallback exactly once: with the picked files, or with null on cancel
            // or denial. Answering null lets the page pick files again later.
            PermissionUtils.requestCamera({
                val acceptTypes = fileChooserParams.acceptTypes
                // The camera option is offered only when the page's input allows multiple files.
                // Each picked path is turned into a file Uri in the order the picker returned it.
                this.pictureSelector(
                    chooseMode = openGalleryChooseMode(acceptTypes),
                    isCamera = (fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE),
                    onResultAction = {
                        skipNextReload = true
                        val result = it.map { item ->
                            Uri.fromFile(FileUtils.getFileByPath(item))
                        }
                        filePathCallback.onReceiveValue(result.toTypedArray())
                    },
                    onCancel = {
                        skipNextReload = true
                        filePathCallback.onReceiveValue(null)
                    }
                )
            }, {
                // Denial also answers the callback with null, so the WebView does not wait forever
                // for a result.
                filePathCallback.onReceiveValue(null)
                ToastUtils.showShort("请授权相关权限")
            })
            // Returning true tells the WebView that this code has taken charge of the callback.
            return@setOnShowFileChooserListener true
        }

        //获取网页标题
        bridgeWebView.setOnReceivedTitleListener { _, receivedTitle ->
            if (webTitle.isNullOrEmpty()) {
                // Only used when the launching intent supplied no title, so a title from the
                // intent always wins over the page's own title.
                tvTbcWebTitle.text = receivedTitle
            }
        }

        // Forced visible so the page can always be closed in one tap, even when deep in the web
        // history.
        tvTbcWebClose.isVisible = true

        //注册JSBridge到WebView
        setupJSBridgeWithWebType()
    }

    // Loading is deferred to this hook, which the base activity calls after initView, so the
    // bridge handlers are already registered when the page starts.
    override fun startLoad() {
        fun load() {
            // Loads the URL from formatWebUrl, so a subclass override changes what gets loaded.
            bridgeWebView.loadUrl(formatWebUrl())
        }
        //无论是否授予存储权限都加载网页
        PermissionUtils.requestStorage({ load() }, { load() })
    }

    // Open so subclasses can build a different URL. The default adds parameters through
    // WebUrlUtils to the intent URL.
    open fun formatWebUrl(): String {
        return WebUrlUtils.appendURLParam(webUrl)
    }

    private fun setupJSBridgeWithWebType() {
        //自定义JS接口
        //标题栏状态设置
        JSBridgeHandlerUtils.setTitleStatusBarRegister(bridgeWebView, object : BridgeHandler<Int, Any> {
            // Mode 1 overlays a transparent toolbar on the page, 2 hides the toolbar, and any
            // other value, null included, restores the white toolbar above the page.
            override fun handler(data: Int?, function: CallBackFunction<out Any>) {
                // Logs the requested mode as JSON under the JSBridge tag.
                Logger.t("JSBridge").d(GsonUtils.toJson(data))
                when (data) {
                    //隐藏(沉浸式)
                    1 -> {
                        //原生自定义标题栏
                        toolbar.isVisible = true
                        // A resource id of 0 removes the background, so the page shows through the
                        // toolbar.
                        toolbar.setBackgroundResource(0)
                        // The shadowed arrow stays visible when drawn over page content instead of
                        // over white.
                        ivTbcWebBack.setImageResource(R.drawable.ic_arrow_left_shadow)
                        tvTbcWebTitle.isVisible = false
                        viewTbcWebLine.isVisible = false

                        // Starts an animated transition before the constraint change, so the
                        // WebView slides up under the toolbar instead of jumping.
                        TransitionManager.beginDelayedTransition(clTbcWebLayout)
                        val set = ConstraintSet()
                        set.clone(clTbcWebLayout)
                        // The old top constraint is cleared first so the WebView ends with exactly
                        // one top anchor, here the parent's top.
                        set.clear(bridgeWebView.id, ConstraintSet.TOP)
                        set.connect(
                            bridgeWebView.id, ConstraintSet.TOP,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.TOP
                        )
                        // Nothing changes on screen until the cloned constraint set is applied
                        // back to the layout.
                        set.applyTo(clTbcWebLayout)
                    }
                    //全屏
                    2 -> {
                        // Mode 2 only hides the toolbar and leaves the WebView's constraints as
                        // they were.
                        toolbar.isVisible = false
                    }
                    //显示(默认)
                    else -> {
                        //原生自定义标题栏
                        toolbar.isVisible = true
                        // Undoes mode 1: a white background, the black arrow, and the title and
                        // divider line shown again.
                        toolbar.setBackgroundResource(R.color.white)
                        ivTbcWebBack.setImageResource(R.drawable.ic_arrow_left_black)
                        tvTbcWebTitle.isVisible = true
                        viewTbcWebLine.isVisible = true

                        TransitionManager.beginDelayedTransition(clTbcWebLayout)
                        val set = ConstraintSet()
                        set.clone(clTbcWebLayout)
                        // Re-anchors the WebView's top to the toolbar's bottom, which undoes the
                        // overlay from mode 1.
                        set.clear(bridgeWebView.id, ConstraintSet.TOP)
                        set.connect(
                            bridgeWebView.id, ConstraintSet.TOP,
                            toolbar.id,
                            ConstraintSet.BOTTOM
                        )
                        set.applyTo(clTbcWebLayout)
                    }
                }
                //把状态栏高度回传给JS
                (function as CallBackFunction<Any>).onCallBack(BarUtils.getStatusBarHeight())
            }
        })
        //标题栏文字设置
        JSBridgeHandlerUtils.setTitleTextRegister(bridgeWebView, object : BridgeHandler<String, Any> {
            // Overwrites the title with whatever the page sends, null included, and never answers
            // the callback.
            override fun handler(data: String?, function: CallBackFunction<out Any>) {
                tvTbcWebTitle.text = data
            }
        })
        //标题栏右侧图标设置
        JSBridgeHandlerUtils.setTitleRightBtnRegister(bridgeWebView, object : BridgeHandler<Int, Any> {
            // Each case shows either the icon or the text button and hides the other; any unknown
            // code hides both.
            override fun handler(data: Int?, function: CallBackFunction<out Any>) {
                when (data) {
                    //分享
                    1 -> {
                        ivTbcWebRight.isVisible = true
                        ivTbcWebRight.setImageResource(R.drawable.ic_share_black)
                        // Each call installs a new listener, which replaces the one set by an
                        // earlier request.
                        ivTbcWebRight.setOnClickListener(
                            ShareClickListener(
                                this@TbcWebActivity
                            )
                        )
                        tvTbcWebRight.isVisible = false
                    }
                    //音乐开
                    2 -> {
                        ivTbcWebRight.isVisible = true
                        ivTbcWebRight.setImageResource(R.drawable.ic_music_open)
                        // Modes 2 and 3 differ only in the icon; the listener receives the icon
                        // view and the mode code.
                        ivTbcWebRight.setOnClickListener(
                            MusicClickListener(
                                ivTbcWebRight,
                                this@TbcWebActivity,
                                data
                            )
                        )
                        tvTbcWebRight.isVisible = false
                    }
                    //音乐关
                    3 -> {
                        ivTbcWebRight.isVisible = true
                        ivTbcWebRight.setImageResource(R.drawable.ic_music_close)
                        ivTbcWebRight.setOnClickListener(
                            MusicClickListener(
                                ivTbcWebRight,
                                this@TbcWebActivity,
                                data
                            )
                        )
                        tvTbcWebRight.isVisible = false
                    }
                    //等级规则
                    4 -> {
                        ivTbcWebRight.isVisible = false
                        tvTbcWebRight.isVisible = true
                        // The label comes from a string resource, and the icon button is hidden so
                        // only the text shows.
                        tvTbcWebRight.text = ResUtils.getString(R.string.biz_web_rank_rule)
                        tvTbcWebRight.setOnClickListener(
                            RankRuleClickListener(
                                this@TbcWebActivity
                            )
                        )
                    }
                    //隐藏(默认)
                    else -> {
                        // A null or unknown code hides both views, but their old click listeners
                        // stay attached.
                        ivTbcWebRight.isVisible = false
                        tvTbcWebRight.isVisible = false
                    }
                }
            }
        })
        //扫描二维码
        JSBridgeHandlerUtils.scanQRCodeForResultRegister(bridgeWebView)
        //保存图片
        JSBridgeHandlerUtils.saveImageRegister(bridgeWebView)
        //打开其他页
        JSBridgeHandlerUtils.jsOpenUrlRegister(bridgeWebView)
        //打开模块
        JSBridgeHandlerUtils.jsOpenModuleRegister(bridgeWebView)
        //更新用户信息
        JSBridgeHandlerUtils.updateUserInfoRegister(bridgeWebView)
        //分享
        JSBridgeHandlerUtils.shareSocializeRegister(bridgeWebView)
        //查看大图片
        JSBridgeHandlerUtils.viewBigPictureRegister(bridgeWebView)
        //关闭页面
        JSBridgeHandlerUtils.closeWebPageRegister(bridgeWebView, this)
        //查看学习地图关卡详情
        JSBridgeHandlerUtils.openStudyMapStageDetailRegister(bridgeWebView)
        //下载资源
        JSBridgeHandlerUtils.downloadResourcesRegister(bridgeWebView)
        //播放SCO课程
        JSBridgeHandlerUtils.playScoRegister(bridgeWebView)
        //完成课程
        JSBridgeHandlerUtils.finishCourseRegister(bridgeWebView)
        //进入微讲堂
        JSBridgeHandlerUtils.enterTinyCourseRegister(bridgeWebView)
        //发布投票结果
        JSBridgeHandlerUtils.publishVoteResultRegister(bridgeWebView)
        //进入vip课程详情
        JSBridgeHandlerUtils.toVipCourseDetailRegister(bridgeWebView)
        //完成新手任务
        JSBridgeHandlerUtils.accomplishedNoviceTaskRegister(bridgeWebView)
        //完成活动
        JSBridgeHandlerUtils.completedActivityRegister(bridgeWebView)
        //微信下单
        JSBridgeHandlerUtils.wechatOrderRegister(bridgeWebView)
        //微信支付
        JSBridgeHandlerUtils.wechatPayRegister(bridgeWebView)
        //打开Jingoal商城
        JSBridgeHandlerUtils.openJingoalMallRegister(bridgeWebView)
    }

    //---------------------------------网页生命周期---------------------------------------
    override fun onBackPressedSupport() {
        // Steps back through the page's own history before the activity itself handles back.
        if (bridgeWebView.canGoBack()) {
            bridgeWebView.goBack()
        } else {
            super.onBackPressedSupport()

        }
    }

    // Both the activity and the WebView are resumed before the reload decision, so a reload runs
    // on an active WebView.
    override fun onResume() {
        super.onResume()
        bridgeWebView.onResume()
        //刷新页面
        if (skipNextReload) {
            // The flag is used once: the first resume after the first load or a file pick skips
            // the reload, and later resumes reload again.
            skipNextReload = false
        } else {
            bridgeWebView.reload()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the WebView along with the activity.
        bridgeWebView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is torn down through the shared doDestroy helper after the base class
        // finishes its own teardown.
        bridgeWebView.doDestroy()
    }

}
