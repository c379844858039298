/*
 * Connects a bridged web page to native features by registering named handlers on a BridgeWebView.
 * Each register function adds one handler. Most handlers turn the page's data into JSON and pass
 * it to a CC component action, and some of them also answer the page through the CallBackFunction.
 * Handlers that wait on asynchronous work (the payment, ordering and scan actions, plus the image
 * download in saveImage) reply later from a main-thread or Glide callback. Handlers only exist
 * once the host calls the matching register function on its web view. jsOpenModule goes through a
 * private dispatcher that chooses a component action from the module's type and name.
 */
package com.galmetra.lib.jsbridge.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.orhanobut.logger.Logger
import com.galmetra.lib.base.bean.AccomplishedNoviceTaskJSBridgeDataBean
import com.galmetra.lib.base.bean.DownloadResourcesJSBridgeDataBean
import com.galmetra.lib.base.bean.EnterTinyCourseJSBridgeDataBean
import com.galmetra.lib.base.bean.FinishCourseJSBridgeDataBean
import com.galmetra.lib.base.bean.HomeJSBridgeDataBean
import com.galmetra.lib.base.bean.JingoalMallJSBridgeDataBean
import com.galmetra.lib.base.bean.PlayScoJSBridgeDataBean
import com.galmetra.lib.base.bean.PublishVoteResultJSBridgeDataBean
import com.galmetra.lib.base.bean.SaveImageJSBridgeDataBean
import com.galmetra.lib.base.bean.ShareDataBean
import com.galmetra.lib.base.bean.StudyMapStageDetailJSBridgeDataBean
import com.galmetra.lib.base.bean.ToVipCourseDetailJSBridgeDataBean
import com.galmetra.lib.base.bean.ViewBigPictureJSBridgeDataBean
import com.galmetra.lib.base.constant.CommonConstant
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.utils.ImageCompressUtils
import com.galmetra.lib.base.utils.LoadingUtils
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.BridgeWebView
import com.galmetra.lib.jsbridge.CallBackFunction
import java.io.File

/**
 * JSBridge 处理器工具类
 */
object JSBridgeHandlerUtils {

    /**
     * 打开Jingoal商城
     */
    fun openJingoalMallRegister(webView: BridgeWebView) {
        // The page's bean is serialised back to JSON with GsonUtils and sent as an unnamed
        // parameter. No null check is made, so a missing payload is still forwarded. The callback
        // is never invoked, so the page gets no reply.
        webView.registerHandler("openJingoalMall", object : BridgeHandler<JingoalMallJSBridgeDataBean, Any> {
            override fun handler(data: JingoalMallJSBridgeDataBean?, function: CallBackFunction<Any>) {
                // call() runs the action synchronously and its CCResult is discarded. setContext
                // gives the component the web view's context, which it can use to start screens.
                CC.obtainBuilder("biz_web_provide")
                    .setActionName("provide_action_web_enter_jingoal_mall")
                    .setContext(webView.context)
                    .setParamWithNoKey(GsonUtils.toJson(data))
                    .build()
                    .call()
            }
        })
    }

    /**
     * 微信支付
     */
    fun wechatPayRegister(webView: BridgeWebView) {
        // The payload is a raw String, not a bean, so it is passed to the component exactly as the
        // page sent it.
        webView.registerHandler("wechatPay", object : BridgeHandler<String, String> {
            override fun handler(
                data: String?,
                function: CallBackFunction<String>
            ) {
                // Logs the raw payment payload under the "JSBridge" tag before it is forwarded.
                Logger.t("JSBridge").d(data)
                // The 60 000 ms timeout leaves room for the user to finish paying.
                // callAsyncCallbackOnMainThread returns at once and delivers the result on the
                // main thread, which the toast and callback below rely on.
                CC.obtainBuilder("biz_web_provide")
                    .setActionName("provide_action_web_wechat_pay")
                    .setParamWithNoKey(data)
                    .setTimeout(60 * 1000)
                    .build()
                    .callAsyncCallbackOnMainThread(object : IComponentCallback {
                        // Runs on the main thread once the component finishes or the 60 s timeout
                        // expires.
                        override fun onResult(cc: CC?, result: CCResult?) {
                            // The `!!` assumes CC always passes a non-null result and throws
                            // otherwise.
                            if (result!!.isSuccess) {
                                // On success the page gets a fixed JSON string rather than any
                                // data from the component.
                                function.onCallBack("{\"success\":true}")
                            } else {
                                // On failure the user sees a toast and the page's callback is
                                // never called, so the page has to cope with getting no reply.
                                ToastUtils.showShort(result.errorMessage)
                            }
                        }
                    })
            }
        })
    }

    /**
     * 微信下单
     */
    fun wechatOrderRegister(webView: BridgeWebView) {
        // Works like wechatPay, but with a shorter 15 s timeout and a reply built from the
        // component's result data instead of a fixed string.
        webView.registerHandler("wechatOrder", object : BridgeHandler<String, String> {
            override fun handler(
                data: String?,
                function: CallBackFunction<String>
            ) {
                Logger.t("JSBridge").d(data)
                // The raw String payload is forwarded unchanged. The 15 000 ms timeout bounds how
                // long the page can wait before the failure branch runs.
                CC.obtainBuilder("biz_web_provide")
                    .setActionName("provide_action_web_wechat_order")
                    .setParamWithNoKey(data)
                    .setTimeout(15 * 1000)
                    .build()
                    .callAsyncCallbackOnMainThread(object : IComponentCallback {
                        override fun onResult(cc: CC?, result: CCResult?) {
                            if (result!!.isSuccess) {
                                // The whole dataMap of the successful result is serialised to a
                                // JSON object string, so whatever keys the component puts there
                                // reach the page unchanged.
                                function.onCallBack(GsonUtils.toJson(result.dataMap))
                            } else {
                                ToastUtils.showShort(result.errorMessage)
                            }
                        }
                    })
            }
        })
    }

    /**
     * 完成活动
     */
    fun completedActivityRegister(webView: BridgeWebView) {
        // Fire-and-forget: the raw String is forwarded without a context, and the page never gets
        // an answer.
        webView.registerHandler("completedActivity", object : BridgeHandler<String, Any> {
            override fun handler(data: String?, function: CallBackFunction<Any>) {
                CC.obtainBuilder("biz_web_provide")
                    .setActionName("provide_action_web_completed_activity")
                    .setParamWithNoKey(data)
                    .build()
                    .call()
            }
        })
    }

    /**
     * 完成新手任务
     */
    fun accomplishedNoviceTaskRegister(webView: BridgeWebView) {
        // Same forwarding pattern as the other bean handlers, with one extra step afterwards on
        // the web view.
        webView.registerHandler("accomplishedNoviceTask", object : BridgeHandler<AccomplishedNoviceTaskJSBridgeDataBean, Any> {
            override fun handler(data: AccomplishedNoviceTaskJSBridgeDataBean?, function: CallBackFunction<Any>) {
                CC.obtainBuilder("biz_web_provide")
                    .setActionName("provide_action_web_accomplished_novice_task")
                    .setContext(webView.context)
                    .setParamWithNoKey(GsonUtils.toJson(data))
                    .build()
                    .call()
                // Because call() is synchronous, the web view steps back in its history only after
                // the component action has returned.
                webView.goBack()
            }
        })
    }

    /**
     * 跳转到精品课详情
     */
    fun toVipCourseDetailRegister(webView: BridgeWebView) {
        // Forwards the course bean as JSON and sends no reply. Navigation, if any, is up to the
        // component.
        webView.registerHandler("toVipCourseDetail", object : BridgeHandler<ToVipCourseDetailJSBridgeDataBean, Any> {
            override fun handler(data: ToVipCourseDetailJSBridgeDataBean?, function: CallBackFunction<Any>) {
                CC.obtainBuilder("biz_web_provide")
                    .setActionName("provide_action_web_to_vip_course_detail")
                    .setContext(webView.context)
                    .setParamWithNoKey(GsonUtils.toJson(data))
                    .build()
                    .call()
            }
        })
    }

    /**
     * 发布投票结果
     */
    fun publishVoteResultRegister(webView: BridgeWebView) {
        // Forwards the vote result bean as JSON to the web component, fire-and-forget.
        webView.registerHandler("publishVoteResult", object : BridgeHandler<PublishVoteResultJSBridgeDataBean, Any> {
            override fun handler(data: PublishVoteResultJSBridgeDataBean?, function: CallBackFunction<Any>) {
                CC.obtainBuilder("biz_web_provide")
                    .setActionName("provide_action_web_publish_vote_result")
                    .setContext(webView.context)
                    .setParamWithNoKey(GsonUtils.toJson(data))
                    .build()
                    .call()
            }
        })
    }

    /**
     * 进入微课
     */
    fun enterTinyCourseRegister(webView: BridgeWebView) {
        // Forwards the course-entry bean as JSON. The page gets no callback.
        webView.registerHandler("enterTinyCourse", object : BridgeHandler<EnterTinyCourseJSBridgeDataBean, Any> {
            override fun handler(
                data: EnterTinyCourseJSBridgeDataBean?,
                function: CallBackFunction<Any>
            ) {
                CC.obtainBuilder("biz_web_provide")
                        .setActionName("provide_action_web_enter_tiny_course")
                        .setContext(webView.context)
                        .setParamWithNoKey(GsonUtils.toJson(data))
                        .build()
                        .call()
            }
        })
    }

    /**
     * 完成课程
     */
    fun finishCourseRegister(webView: BridgeWebView) {
        // Same one-way forwarding. The finish-course bean goes to the component's event action.
        webView.registerHandler("finishCourse", object : BridgeHandler<FinishCourseJSBridgeDataBean, Any> {
            override fun handler(
                data: FinishCourseJSBridgeDataBean?,
                function: CallBackFunction<Any>
            ) {
                CC.obtainBuilder("biz_web_provide")
                        .setActionName("provide_action_web_event_finish_course")
                        .setContext(webView.context)
                        .setParamWithNoKey(GsonUtils.toJson(data))
                        .build()
                        .call()
            }
        })
    }

    /**
     * 播放SCO
     */
    fun playScoRegister(webView: BridgeWebView) {
        // Same one-way forwarding. The SCO bean goes to the component's play action.
        webView.registerHandler("playSco", object : BridgeHandler<PlayScoJSBridgeDataBean, Any> {
            override fun handler(
                data: PlayScoJSBridgeDataBean?,
                function: CallBackFunction<Any>
            ) {
                CC.obtainBuilder("biz_web_provide")
                        .setActionName("provide_action_web_event_play_sco")
                        .setContext(webView.context)
                        .setParamWithNoKey(GsonUtils.toJson(data))
                        .build()
                        .call()
            }
        })
    }

    /**
     * 下载资源
     */
    fun downloadResourcesRegister(webView: BridgeWebView) {
        // Same one-way forwarding. The download bean goes to the component's download action.
        webView.registerHandler("downloadResources", object : BridgeHandler<DownloadResourcesJSBridgeDataBean, Any> {
            override fun handler(
                data: DownloadResourcesJSBridgeDataBean?,
                function: CallBackFunction<Any>
            ) {
                CC.obtainBuilder("biz_web_provide")
                    .setActionName("provide_action_web_event_download_resources")
                    .setContext(webView.context)
                    .setParamWithNoKey(GsonUtils.toJson(data))
                    .build()
                    .call()
            }
        })
    }

    /**
     * 关闭web界面
     */
    fun closeWebPageRegister(webView: BridgeWebView, activity: Activity) {
        // The payload type is Any because it is ignored. The Activity is captured when the handler
        // is registered, not looked up when it runs.
        webView.registerHandler("closeWebPage", object : BridgeHandler<Any, Any> {
            override fun handler(data: Any?, function: CallBackFunction<Any>) {
                // Finishes the captured activity directly without a callback, so the page gets no
                // reply before it is torn down.
                activity.finish()
            }
        })
    }

    /**
     * 查看大图
     */
    fun viewBigPictureRegister(webView: BridgeWebView) {
        // Unlike the web handlers above, this one sends to the "child_provide" component.
        webView.registerHandler("viewBigPicture", object : BridgeHandler<ViewBigPictureJSBridgeDataBean, Any> {
            override fun handler(data: ViewBigPictureJSBridgeDataBean?, function: CallBackFunction<Any>) {
                Logger.t("JSBridge").d(GsonUtils.toJson(data))
                // A null bean is logged and then dropped, so nothing opens and no reply is sent.
                data?.let {
                    CC.obtainBuilder("child_provide")
                        .setActionName("child_event_view_big_picture_provide")
                        .setContext(webView.context)
                        .setParamWithNoKey(GsonUtils.toJson(it))
                        .build()
                        .call()
                }
            }
        })
    }

    /**
     * 分享
     */
    fun shareSocializeRegister(webView: BridgeWebView) {
        // Logs the share bean, then forwards it to the "child_provide" share action.
        webView.registerHandler("shareSocialize", object : BridgeHandler<ShareDataBean, Any> {
            override fun handler(data: ShareDataBean?, function: CallBackFunction<Any>) {
                Logger.t("JSBridge").d(GsonUtils.toJson(data))
                // As with viewBigPicture, a null bean means no component call. The callback is
                // never used in either case.
                data?.let {
                    CC.obtainBuilder("child_provide")
                        .setActionName("child_share_socialize_provide")
                        .setContext(webView.context)
                        .setParamWithNoKey(GsonUtils.toJson(it))
                        .build()
                        .call()
                }
            }
        })
    }

    /**
     * 打开学习地图阶段详情
     */
    fun openStudyMapStageDetailRegister(webView: BridgeWebView) {
        // Uses the "biz_web_provide" component with a "child_"-prefixed action name, so the two
        // must stay matched on the component side.
        webView.registerHandler("openStudyMapStageDetail", object : BridgeHandler<StudyMapStageDetailJSBridgeDataBean, Any> {
            override fun handler(
                data: StudyMapStageDetailJSBridgeDataBean?,
                function: CallBackFunction<Any>
            ) {
                // Skips the call when the bean is null. Inside the let block it serialises `data`,
                // which is the same object as `it`.
                data?.let {
                    CC.obtainBuilder("biz_web_provide")
                        .setActionName("child_open_study_map_stage_detail_provide")
                        .setContext(webView.context)
                        .setParamWithNoKey(GsonUtils.toJson(data))
                        .build()
                        .call()
                }
            }
        })
    }

    /**
     * 进入扫码界面
     */
    fun scanQRCodeForResultRegister(webView: BridgeWebView) {
        // Lets the page start a scan and receive its result through the callback.
        webView.registerHandler("scanQRCodeForResult", object : BridgeHandler<Any, Any> {
            override fun handler(
                data: Any?,
                function: CallBackFunction<Any>
            ) {
                // No parameter is sent, only the context, so whatever the page passed is ignored.
                CC.obtainBuilder("biz_web_provide")
                    .setActionName("provide_action_web_scan_qrcode_for_result")
                    .setContext(webView.context)
                    .build()
                    .callAsyncCallbackOnMainThread(object : IComponentCallback {
                        // The result comes back on the main thread after the component has
                        // finished, and no timeout is set here.
                        override fun onResult(cc: CC?, result: CCResult?) {
                            // On failure nothing is shown and no reply is sent, so the page simply
                            // never hears back. On success the dataMap is returned as a JSON
                            // string.
                            if (result!!.isSuccess) {
                                function.onCallBack(GsonUtils.toJson(result.dataMap))
                            }
                        }
                    })
            }
        })
    }

    /**
     * 设置titleBar的状态栏
     */
    fun setTitleStatusBarRegister(webView: BridgeWebView, handler: BridgeHandler<Int, Any>) {
        // The host supplies the handler because it owns the title bar. The page's Int payload
        // reaches that handler as-is.
        webView.registerHandler("setTitleStatusBar", handler)
    }

    /**
     * 设置titleBar的标题
     */
    fun setTitleTextRegister(webView: BridgeWebView, handler: BridgeHandler<String, Any>) {
        // Registers a host-supplied handler that receives the page's title String.
        webView.registerHandler("setTitleText", handler)
    }

    /**
     * 设置titleBar的右侧按钮
     */
    fun setTitleRightBtnRegister(webView: BridgeWebView, handler: BridgeHandler<Int, Any>) {
        // Registers a host-supplied handler that receives an Int for the right-hand button.
        webView.registerHandler("setTitleRightBtn", handler)
    }

    /**
     * 保存图片
     */
    fun saveImageRegister(webView: BridgeWebView) {
        // The callback carries a Boolean: true once an image has been handed to the save routine,
        // false when there is nothing to save or the download fails.
        webView.registerHandler("saveImage", object : BridgeHandler<SaveImageJSBridgeDataBean, Boolean> {
            override fun handler(
                data: SaveImageJSBridgeDataBean?,
                function: CallBackFunction<Boolean>
            ) {
                Logger.t("JSBridge").d(GsonUtils.toJson(data))
                if (data != null) {
                    // Every saved image goes into this fixed directory, whatever the source.
                    val filePath = CommonConstant.TBC_IMG_DIR
                    // Only the last path segment of name is kept, for example "a/b/pic.jpg"
                    // becomes "pic.jpg". A null name becomes the Kotlin string "null", which is
                    // then used as the file name.
                    val fileName = File(data.name.toString()).name
                    // An embedded BASE64 string takes priority: when it is non-empty, the url is
                    // ignored even if present.
                    if (data.BASE64.isNullOrEmpty()) {
                        if (data.url.isNullOrEmpty()) {
                            // Neither BASE64 nor url is provided, so the page is told the save did
                            // not happen.
                            function.onCallBack(false)
                        } else {
                            // Downloads the url to a file through Glide. The result arrives later,
                            // so the page's callback is only answered inside the target methods
                            // below.
                            ImageLoaderUtils.downLoadImageFile(webView.context, data.url, object : CustomTarget<File>() {
                                // Shows a loading indicator on the web view's context. It is
                                // dismissed in both onResourceReady and onLoadFailed so it cannot
                                // stay on screen after a result.
                                override fun onLoadStarted(placeholder: Drawable?) {
                                    LoadingUtils.showLoading(webView.context)
                                }

                                override fun onResourceReady(
                                    resource: File,
                                    transition: Transition<in File>?
                                ) {
                                    // The indicator is dismissed before the synchronous read and
                                    // save, so it is already gone while the file is being
                                    // processed.
                                    LoadingUtils.dismissLoading()
                                    // Reads the whole downloaded file into memory, because the
                                    // save routine takes a byte array just as the BASE64 branch
                                    // does.
                                    val readFile2BytesByStream = FileIOUtils.readFile2BytesByStream(resource)
                                    ImageCompressUtils.saveAndCompressImage(webView.context, readFile2BytesByStream, filePath, fileName, true)
                                    // Reports true as soon as saveAndCompressImage returns. The
                                    // code here checks nothing further.
                                    function.onCallBack(true)
                                }

                                // A failed download dismisses the loader and answers false, so the
                                // page always gets exactly one reply for a url request.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    LoadingUtils.dismissLoading()
                                    function.onCallBack(false)
                                }

                                // Left empty: there is no view or bitmap to release, because the
                                // resource is a File.
                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                        }
                    } else {
                        // Decodes the BASE64 text to raw bytes with EncodeUtils. This path
                        // involves no network and no loading indicator.
                        val bytes = EncodeUtils.base64Decode(data.BASE64)
                        ImageCompressUtils.saveAndCompressImage(webView.context, bytes, filePath, fileName, true)
                        // Answers true right after the synchronous save, on the same thread that
                        // ran the handler.
                        function.onCallBack(true)
                    }
                } else {
                    // A null bean is answered with false, the same as when neither image source is
                    // given.
                    function.onCallBack(false)
                }
            }
        })
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfoRegister(webView: BridgeWebView) {
        // The payload is only logged and then ignored. The page triggers a refresh but sends no
        // user data with it.
        webView.registerHandler("updateUserInfo", object : BridgeHandler<Any, Any> {
            override fun handler(data: Any?, function: CallBackFunction<Any>) {
                Logger.t("JSBridge").d(GsonUtils.toJson(data))
                // Called without a context or parameters. The "biz_mine" component decides what to
                // refresh.
                CC.obtainBuilder("biz_mine")
                        .setActionName("mine_update_user_info")
                        .build()
                        .call()
            }
        })
    }

    /**
     * 跳转到指定的url地址
     */
    fun jsOpenUrlRegister(webView: BridgeWebView) {
        // Replies with an Int status: 1 when a navigation attempt was made, 0 when the request
        // lacked a url.
        webView.registerHandler("jsOpenUrl", object : BridgeHandler<HomeJSBridgeDataBean, Int> {
            override fun handler(
                data: HomeJSBridgeDataBean?,
                function: CallBackFunction<Int>
            ) {
                Logger.t("JSBridge").d(GsonUtils.toJson(data))
                // Both the bean and its url must be non-null. An empty url string still passes
                // this check and reaches openUrl.
                if (data != null && data.url != null) {
                    openUrl(webView.context, data)
                    // 1 is sent after openUrl returns. It means the request was dispatched, not
                    // that a page loaded.
                    function.onCallBack(1)
                } else {
                    // 0 tells the page nothing was opened because the data or url was null.
                    function.onCallBack(0)
                }

            }
        })
    }

    /**
     * 跳转到指定的模块
     */
    fun jsOpenModuleRegister(webView: BridgeWebView) {
        // Same 1/0 reply convention as jsOpenUrl, but only the bean itself has to be non-null.
        webView.registerHandler("jsOpenModule", object : BridgeHandler<HomeJSBridgeDataBean, Int> {
            override fun handler(
                data: HomeJSBridgeDataBean?,
                function: CallBackFunction<Int>
            ) {
                Logger.t("JSBridge").d(GsonUtils.toJson(data))
                // Fields such as type and name are not checked here. openModule decides what, if
                // anything, happens.
                if (data != null) {
                    openModule(webView.context, data)
                    // 1 is sent even when openModule matches no branch and does nothing, such as
                    // an unknown name with type 0.
                    function.onCallBack(1)
                } else function.onCallBack(0)
            }
        })
    }

    /**
     * 打开指定的url地址
     */
    private fun openUrl(context: Context, data: HomeJSBridgeDataBean) {
        // Only an explicit true takes the bridged web route. A null flag falls through to the home
        // component, the same as false.
        if (data.useJSBridge == true) {
            data.url?.let { context.intent2TbcWeb(data.title, it) }
        } else {
            // Sends title and url as named parameters ("module_title", "module_url") instead of a
            // JSON blob, so the component has to read those exact keys.
            CC.obtainBuilder("biz_home_provide")
                .setActionName("home_open_url_provide")
                .setContext(context)
                .addParam("module_title", data.title)
                .addParam("module_url", data.url)
                .build()
                .call()
        }
    }

    /**
     * 根据详细配置跳转到指定模块界面
     */
    private fun openModule(context: Context, data: HomeJSBridgeDataBean) {
        // Dispatches on the numeric type. For example, type 0 with name "headline" opens the task
        // headline action, type 1 with name "x" sends module_name "x" to the default-module
        // action, and type 2 or a null type falls to the banner action.
        when (data.type) {
            // Type 0 is for the named built-in modules. The string in name picks the component
            // action.
            0 -> {
                // An unknown name matches no branch and silently does nothing, while the caller
                // still replies 1.
                when (data.name) {
                    "scan_qr_code" -> { // 扫一扫
                        CC.obtainBuilder("biz_task_provide")
                                .setActionName("task_click_scan_provide")
                                .setContext(context)
                                .setParamWithNoKey(GsonUtils.toJson(data.detailObject))
                                .build()
                                .call()
                    }
                    "optional_course" -> { // 自选课
                        // "optional_course" and "arrange_courses" open the same course action and
                        // differ only in the unnamed Int parameter, 2 here and 0 below.
                        CC.obtainBuilder("name_course")
                                .setActionName("action_course_intent_my_course_activity")
                                .setContext(context)
                                .setParamWithNoKey(2)
                                .build()
                                .call()
                    }
                    "arrange_courses" -> { // 指定课
                        // Same action as "optional_course" but with parameter 0. Changing either
                        // number changes which list the course screen is given.
                        CC.obtainBuilder("name_course")
                                .setActionName("action_course_intent_my_course_activity")
                                .setContext(context)
                                .setParamWithNoKey(0)
                                .build()
                                .call()
                    }
                    "arrange_courses_detail" -> { // 计划课详情
                        CC.obtainBuilder("biz_task")
                                .setActionName("action_task_intent_task_study_plans_detail")
                                .setContext(context)
                                .setParamWithNoKey(GsonUtils.toJson(data.detailObject))
                                .build()
                                .call()
                    }
                    "race_detail" -> { // 竞赛中心详情
                        // The race and study-subject branches pass detailId under the named key
                        // "module_detailId" instead of serialising detailObject.
                        CC.obtainBuilder("biz_home_provide")
                                .setActionName("home_open_other_app_module_race_detail_provide")
                                .setContext(context)
                                .addParam("module_detailId", data.detailId)
                                .build()
                                .call()
                    }
                    "course_detail" -> { // 通用课程详情
                        CC.obtainBuilder("biz_task_provide")
                                .setActionName("task_click_course_detail_provide")
                                .setContext(context)
                                .setParamWithNoKey(GsonUtils.toJson(data.detailObject))
                                .build()
                                .call()
                    }
                    "exam_detail" -> { // 通用考试详情
                        CC.obtainBuilder("biz_task_provide")
                                .setActionName("task_click_exam_detail_provide")
                                .setContext(context)
                                .setParamWithNoKey(GsonUtils.toJson(data.detailObject))
                                .build()
                                .call()
                    }
                    "headline" -> { // 头条
                        CC.obtainBuilder("biz_task")
                                .setActionName("action_task_intent_task_headline")
                                .setContext(context)
                                .build()
                                .call()
                    }
                    "activity" -> { // 活动
                        CC.obtainBuilder("biz_task_provide")
                                .setActionName("task_click_activity_provide")
                                .setContext(context)
                                .build()
                                .call()
                    }
                    "study_map_detail" -> { // 学习地图详情
                        CC.obtainBuilder("biz_task_provide")
                                .setActionName("task_click_study_map_detail_provide")
                                .setContext(context)
                                .setParamWithNoKey(GsonUtils.toJson(data.detailObject))
                                .build()
                                .call()
                    }
                    "oem_detail" -> { // OEM详情
                        CC.obtainBuilder("biz_task_provide")
                                .setActionName("task_click_evaluation_detail_provide")
                                .setContext(context)
                                .setParamWithNoKey(GsonUtils.toJson(data.detailObject))
                                .build()
                                .call()
                    }
                    "live_detail" -> { // 直播详情
                        CC.obtainBuilder("biz_web_provide")
                                .setActionName("provide_action_web_enter_live_detail")
                                .setContext(context)
                                .setParamWithNoKey(GsonUtils.toJson(data.detailObject))
                                .build()
                                .call()
                    }
                    "global_search" -> { // 全站搜索
                        CC.obtainBuilder("biz_task_provide")
                                .setActionName("task_click_search_provide")
                                .setContext(context)
                                .build()
                                .call()
                    }
                    "sign_in" -> { // 签到
                        CC.obtainBuilder("biz_mine")
                                .setActionName("mine_auto_sign_in")
                                .setContext(context)
                                .build()
                                .call()
                    }
                    "my_collection" -> { // 我的收藏
                        CC.obtainBuilder("biz_mine")
                                .setActionName("action_mine_intent_mine_collections_activity")
                                .setContext(context)
                                .build()
                                .call()
                    }
                    "study_subject_detail" -> { // 学习主题详情
                        CC.obtainBuilder("biz_home_provide")
                                .setActionName("home_open_other_app_module_study_subject_detail_provide")
                                .setContext(context)
                                .addParam("module_detailId", data.detailId)
                                .build()
                                .call()
                    }
                    "post_reply" -> { // 话题
                        CC.obtainBuilder("biz_mine")
                                .setActionName("action_mine_intent_mine_release_and_reply_activity")
                                .setContext(context)
                                .build()
                                .call()
                    }
                    "coursecenter_with_category" -> { // 课程中心（带分类）
                        // Passes detailId itself as the unnamed parameter, not a JSON string, so
                        // the course index action receives the raw value.
                        CC.obtainBuilder("name_course")
                                .setActionName("action_course_intent_index_activity")
                                .setContext(context)
                                .setParamWithNoKey(data.detailId)
                                .build()
                                .call()
                    }
                    "activity_detail" -> {

                    }
                    "all" -> {
                        CC.obtainBuilder("biz_discover")
                                .setActionName("discover_action_home_open_other_app_module_all")
                                .setContext(context)
                                .build()
                                .call()
                    }
                    "novice_task" -> {
                        CC.obtainBuilder("biz_mine_provide")
                                .setActionName("mine_click_novice_task_provide")
                                .setContext(context)
                                .build()
                                .call()
                    }
                    "user_information" -> {
                        CC.obtainBuilder("biz_mine_provide")
                                .setActionName("mine_click_user_info_provide")
                                .setContext(context)
                                .build()
                                .call()

                    }
                    "switch_language" -> {
                        CC.obtainBuilder("biz_mine_provide")
                                .setActionName("mine_click_change_language_provide")
                                .setContext(context)
                                .build()
                                .call()
                    }
                }
            }
            // Type 1 passes only the module name under "module_name". Title, url and detail data
            // are not sent.
            1 -> {
                CC.obtainBuilder("biz_home_provide")
                    .setActionName("home_open_default_app_module_provide")
                    .setContext(context)
                    .addParam("module_name", data.name)
                    .build()
                    .call()
            }
            else -> {
                // Any type other than 0 or 1, including null, is handled as a banner and receives
                // detailObject as JSON.
                CC.obtainBuilder("biz_home_provide")
                    .setActionName("home_open_other_app_module_banner_provide")
                    .setContext(context)
                    .setParamWithNoKey(GsonUtils.toJson(data.detailObject))
                    .build()
                    .call()
            }
        }
    }
}
