package com.galmetra.lib.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import org.json.JSONObject

/**
 * 功能：
 * - js通信的容器
 */
class BridgeWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    companion object {
        /**
         * Script name handed to BridgeUtil.webViewLoadLocalJs on every page finish.
         */
        private const val toLoadJs = "WebViewJavascriptBridge.js"
    }

    // region  成员变量
    /**
     * 为true时，下次更新访问历史时清空WebView的返回地址栈
     */
    var isNeedClearHistory = false

    /**
     * Pre-incremented before each use, so the first callback id carries 1.
     */
    private var uniqueId: Long = 0

    /**
     * 要发送的Native数据的CallBack集合
     */
    var responseCallbacks: MutableMap<String, CallBackFunction<*>?> = HashMap()


    /**
     * 待处理的Js数据的对应处理实例
     */
    var messageHandlers: MutableMap<String, BridgeHandler<*, *>> = HashMap()

    /**
     * 未指定处理函数名的Js数据的处理实例
     */
    var defaultHandler: BridgeHandler<*, *> = DefaultHandler()

    /**
     * 启动信息集合
     */
    var startupMessage: MutableList<Message>? = mutableListOf()

    /**
     * 加载视图
     */
    val loadingView: AppCompatImageView by lazy {
        // Built with the WebView's own attrs and added as a child view in init.
        val img = AppCompatImageView(context, attrs)
        img.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return@lazy img
    }

    // region  回调接口
    /**
     * WebViewClient监听 start
     */
    var onPageStartedListener: ((view: WebView?, url: String?, favicon: Bitmap?) -> Unit)? = null

    /**
     * WebViewClient 监听 finished
     */
    var onPageFinishedListener: ((view: WebView?, url: String?) -> Unit)? = null

    /**
     * WebViewClient 监听 加载出错
     */
    var onReceivedErrorListener: ((view: WebView?, request: WebResourceRequest?, error: WebResourceError?) -> Unit)? =
        null

    /**
     * WebView title监听
     */
    var onReceivedTitleListener: ((view: WebView?, title: String?) -> Unit)? = null

    /**
     * WebView 是否拦截地址
     */
    var shouldOverrideUrlLoadingListener: (view: WebView, url: String) -> Boolean =
        { _: WebView, _: String ->
            false
        }

    /**
     * WebChromeClient 打开文件选择器
     */
    var onShowFileChooserListener: (webView: WebView,
                                    filePathCallback: ValueCallback<Array<Uri?>?>,
                                    fileChooserParams: WebChromeClient.FileChooserParams) -> Boolean
        = { _: WebView, _: ValueCallback<Array<Uri?>?>, _: WebChromeClient.FileChooserParams ->
            false
        }


    // endregion

    init {
        initSetting()
        initWebClientListener()

        // -1 is MATCH_PARENT, so the loading view covers the whole WebView in both directions.
        addView(loadingView, -1, -1)
    }

    //region 属性配置
    @SuppressLint("SetJavaScriptEnabled")
    private fun initSetting() {
        verticalScrollBarEnabled = false
        horizontalScrollBarEnabled = false

        settings.apply {
            // Uses the android.webkit constant, which is passed straight into the X5 settings.
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // 支持js
            javaScriptEnabled = true
            // js能不能自动打开窗口
            javaScriptCanOpenWindowsAutomatically = true
            // 是否允许访问文件
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            // 缩放
            setSupportZoom(true)
            // 是否使用内建缩放机制
            builtInZoomControls = true
            // 隐藏缩放按钮
            displayZoomControls = false
            // 支持viewport
            useWideViewPort = true
            setSupportMultipleWindows(true)
            // 自适应屏幕
            loadWithOverviewMode = true
            // 启动缓存
            setAppCacheEnabled(true)
            // 开启数据库存储
            setDatabaseEnabled(true)
            // 开启DOM缓存
            domStorageEnabled = true
            // 开启地理定位
            setGeolocationEnabled(true)
            // 缓存大小
            setAppCacheMaxSize(Long.MAX_VALUE)
            setPluginState(WebSettings.PluginState.ON_DEMAND)
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            // 缓存模式
            setCacheMode(WebSettings.LOAD_NO_CACHE)
            // 自动播放音频
            setMediaPlaybackRequiresUserGesture(false)

        }

    }
    //endregion

    private fun handlerReturnData(url: String) {
        // Recovers the function name that loadUrl registered its callback under, so the return URL
        // reaches the matching fetch callback.
        val functionName = BridgeUtil.getFunctionFromReturnUrl(url)
        val trueCallBack: CallBackFunction<Any?>? = responseCallbacks[functionName]
        val data = BridgeUtil.getDataFromReturnUrl(url)
        trueCallBack?.onCallBack(data)
        // Runs even when no callback was found, so each key can fire at most once.
        responseCallbacks.remove(functionName)
    }


    private fun <T> doSend(
        method: String?,
        data: Any?,
        responseCallback: CallBackFunction<out T?>?
    ) {
        val connections = Message()
        connections.data = data

        responseCallback?.let {
            // This is thread CPU time, not wall-clock time. Uniqueness rests on uniqueId: a third
            // call at 512 ms yields "JAVA_CB_3_512".
            val dateTimeStr = SystemClock.currentThreadTimeMillis().toString()
            val callbackStr = String.format("JAVA_CB_%s", "${++uniqueId}_${dateTimeStr}")
            // Stored before the message is queued, so a reply with this responseId can find it in
            // flushMessageQueue.
            responseCallbacks[callbackStr] = it
            connections.callbackId = callbackStr
        }
        // 如果传入了函数名，设置到消息中
        if (!TextUtils.isEmpty(method)) {
            connections.handlerName = method
        }
        queueMessage(connections)
    }

    internal fun queueMessage(msg: Message) {
        // add returns a Boolean, so the let branch runs only when startupMessage is null, which is
        // after the first page finish.
        startupMessage?.add(msg) ?: let {
            dispatchMessage(msg)
        }
    }

    private fun dispatchMessage(msg: Message) {
        // The JSON is quoted into a JavaScript string literal so it can be embedded as the call
        // argument.
        val messageJson = JSONObject.quote(Message.toJson(msg))
        val jsCommand = String.format(
            "javascript:WebViewJavascriptBridge._handleMessageFromNative(%s);",
            messageJson
        )
        // Callers off the main thread are posted to the view's queue, so evaluation always happens
        // on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            evaluateJavascript(jsCommand, null)
        } else {
            post { evaluateJavascript(jsCommand, null) }
        }
    }

    // region  JS注入回调处理
    // 刷新消息队列，拉取消息
    private fun flushMessageQueue() {
        // Reached only from URL interception. When called off the main thread, it does nothing.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            loadUrl(
                "javascript:WebViewJavascriptBridge._fetchQueue();",
                object : CallBackFunction<Any?> {
                    override fun onCallBack(data: Any?) {
                        data?.let {
                            try {
                                // The fetched queue may arrive as a JSON string or as a list that
                                // has already been parsed.
                                val list: MutableList<Message> = if (it is String) Message.toObjectList(it)
                                else it as MutableList<Message>
                                for (i in list.indices) {
                                    val m: Message = list[i]
                                    val responseId = m.responseId
                                    // A message carrying a responseId answers an earlier native
                                    // call. Its callback gets responseData and is removed, and
                                    // continue skips handler dispatch.
                                    if (!TextUtils.isEmpty(responseId)) {
                                        responseCallbacks[responseId]?.let { callBack ->
                                            if (callBack is CallBackFunction<*>) {
                                                (callBack as CallBackFunction<Any?>).onCallBack(m.responseData)
                                            }
                                            responseCallbacks.remove(responseId)
                                        }
                                        continue
                                    }

                                    // 处理单个的回应数据，处理完成后需要返回
                                    val defaultHandlerCallBack: CallBackFunction<Any?> =
                                        object : CallBackFunction<Any?> {
                                            override fun onCallBack(data: Any?) {
                                                val responseMsg = Message()
                                                responseMsg.responseId = m.callbackId
                                                responseMsg.responseData = data
                                                queueMessage(responseMsg)
                                            }
                                        }
                                    val handlerName = m.handlerName

                                    handlerName?.let {
                                        // DefaultHandler is matched first so it receives raw data,
                                        // while other handlers get data converted by
                                        // BridgeUtil.toHandlerData. An unregistered name yields
                                        // null, which falls to else and is dropped.
                                        when (val bridgeHandler = messageHandlers[handlerName]) {
                                            is DefaultHandler ->
                                                bridgeHandler.handler(
                                                    m.data,
                                                    defaultHandlerCallBack
                                                )
                                            is BridgeHandler<*, *> ->
                                                (bridgeHandler as BridgeHandler<Any?, Any?>).handler(
                                                    BridgeUtil.toHandlerData(bridgeHandler, m.data),
                                                    defaultHandlerCallBack
                                                )
                                            else -> {
                                                // Default processer has no function
                                            }
                                        }
                                    } ?: let {
                                        (defaultHandler as BridgeHandler<Any?, Any?>).handler(m.data, defaultHandlerCallBack)
                                    }
                                }
                            } catch (e: Exception) {
                                // An exception stops the rest of the list, but messages handled
                                // earlier stay handled.
                                e.printStackTrace()
                            }
                        }
                    }
                }
            )
        }
    }

    private fun <T> loadUrl(jsUrl: String, returnCallback: CallBackFunction<out T?>) {
        loadUrl(jsUrl)
        // The key is the function name parsed from this URL, matching the name handlerReturnData
        // parses from the return URL.
        responseCallbacks[BridgeUtil.parseFunctionName(jsUrl)] = returnCallback
    }
    // endregion

    /**
     * 注册处理Js调用Native事件的实例
     * 注意，一个函数只能注册一个处理实例
     *
     * @tparam E 对应处理函数需要的参数类型
     * @tparam T 对应处理函数CallBack返回数据类型
     * @param handlerName    事件名称
     * @param handler        对应处理实例
     */
    fun <E, T> registerHandler(handlerName: String, handler: BridgeHandler<E, T>) {
        // Only one handler per name is kept; a later call overwrites the earlier one.
        messageHandlers[handlerName] = handler
    }

    /**
     * 申请不再使用事件
     *
     * @param handlerName    事件名称
     */
    fun unregisterHandler(handlerName: String) {
        messageHandlers.remove(handlerName)
    }

    /**
     * 调用handler中对应的函数
     *
     * @param handlerName   事件名称
     * @param data          函数需要的数据类型
     * @param callBack      返回参数回调
     */
    @JvmOverloads
    fun <T> callHandler(
        handlerName: String?,
        data: Any?,
        callBack: CallBackFunction<out T?>? = null
    ) {
        // With callBack null, doSend generates no callback id, so the page has nothing to reply
        // to.
        doSend(handlerName, data, callBack)
    }

    /**
     * 初始化监听
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebClientListener() {

        webViewClient = object : WebViewClient() {
            // 重写WebView加载新连接方法
            override fun shouldOverrideUrlLoading(view: WebView, originalUrl: String): Boolean {
                // Decoding lets the prefix checks match escaped URLs. If decoding fails, the raw
                // URL is used instead.
                val url = try {
                    URLDecoder.decode(originalUrl, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    originalUrl
                }
                when {
                    // 处理收到的返回链接
                    url.startsWith("yy://return/") -> {
                        handlerReturnData(url)
                    }

                    // 处理刷新请求
                    url.startsWith("yy://") -> {
                        flushMessageQueue()
                    }

                    // 交给外部监听判断是否拦截
                    shouldOverrideUrlLoadingListener(view, originalUrl) -> {
                        return true
                    }
                    super.shouldOverrideUrlLoading(view, originalUrl) -> {
                        return true
                    }
                    else -> {
                        return false
                    }
                }
                return true
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // Routes the request-based overload through the string overload so both share one
                // decision path.
                return shouldOverrideUrlLoading(view, url)
            }

            //重写WebView状态监听
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onPageStartedListener?.invoke(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // 注入JSBridge
                BridgeUtil.webViewLoadLocalJs(view, toLoadJs)
                startupMessage?.forEach {
                    dispatchMessage(it)
                }
                //执行完毕之后，删除缓存
                if (startupMessage != null) {
                    // Once this is null, queueMessage dispatches directly, so only the first page
                    // finish replays buffered messages.
                    startupMessage = null
                }
                onPageFinishedListener?.invoke(view, url)
            }

            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // A one-shot flag: it is reset after the first history update that sees it set.
                if (isNeedClearHistory) {
                    clearHistory()
                    // 只清理一次
                    isNeedClearHistory = false
                }
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                onReceivedErrorListener?.invoke(view, request, error)
            }

            // 证书出错时不继续加载
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
            }
        }

        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                onReceivedTitleListener?.invoke(view, title)
            }

            @SuppressLint("NewApi")
            override fun onShowFileChooser(
                webView: WebView, filePathCallback: ValueCallback<Array<Uri?>?>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // The default listener returns false, which reports the chooser as not handled.
                return onShowFileChooserListener.invoke(webView, filePathCallback, fileChooserParams)
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }
}
