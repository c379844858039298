/*
 * Serves web-page bridge requests that arrive as CC component calls. onCall matches the action
 * name and hands each action to its own private handler. Most handlers parse the call's single
 * unkeyed parameter as JSON into a bridge bean, then start, finish or return a result to the
 * calling Activity, and send a CC result for the call id. The QR scan, WeChat order and WeChat pay
 * actions are answered later rather than inline, so onCall returns true only for those three. Two
 * handlers write static fields on other classes: EimPopupActUtil.finishedMaterialId and
 * WXPayEntryActivity.callId.
 */
package com.galmetra.android.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.parfoismeng.override.callback.start4Callback
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil
import com.galmetra.android.defaults.app.core.net.util.ServiceManager
import com.galmetra.android.defaults.app.utils.HttpUtils
import com.galmetra.android.defaults.eim.ui.EimChatActivity
import com.galmetra.android.defaults.eim.util.EimPopupActUtil
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity
import com.galmetra.android.defaults.els.util.ElsNativeUtil
import com.galmetra.android.defaults.km.api.KnowledgeService
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity
import com.galmetra.android.defaults.live.domain.VHallActivityInfo
import com.galmetra.android.defaults.live.ui.LiveDetailActivity
import com.galmetra.android.defaults.map.ui.MapStageDetailActivity
import com.galmetra.android.defaults.me.util.NoviceTaskUtil
import com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity
import com.galmetra.android.defaults.tmc.api.TmcService
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity
import com.galmetra.android.defaults.tmc.util.TmcUtil
import com.galmetra.android.defaults.vip.detail.VipCourseDetailActivity
import com.galmetra.android.defaults.vip.domain.VipCourseInfo
import com.galmetra.android.defaults.wxapi.WXPayEntryActivity
import com.galmetra.android.defaults.wxapi.domain.WxPayReqData
import com.galmetra.android.defaults.wxapi.domain.WxPayUnifiedorderResData
import com.galmetra.android.defaults.wxapi.util.WxPayUtil
import com.galmetra.lib.base.bean.AccomplishedNoviceTaskJSBridgeDataBean
import com.galmetra.lib.base.bean.DownloadResourcesJSBridgeDataBean
import com.galmetra.lib.base.bean.EnterTinyCourseJSBridgeDataBean
import com.galmetra.lib.base.bean.FinishCourseJSBridgeDataBean
import com.galmetra.lib.base.bean.PlayScoJSBridgeDataBean
import com.galmetra.lib.base.bean.PublishVoteResultJSBridgeDataBean
import com.galmetra.lib.base.bean.StudyMapStageDetailJSBridgeDataBean
import com.galmetra.lib.base.bean.ToVipCourseDetailJSBridgeDataBean
import com.galmetra.lib.base.utils.CCUtils
import com.galmetra.lib.base.utils.LoadingUtils
import com.galmetra.lib.base.utils.PermissionUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import com.tencent.mm.sdk.modelpay.PayReq
import com.tencent.mm.sdk.openapi.WXAPIFactory
import java.io.Serializable
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.Observable
import rx.Observer

class BizWebProvideComponent : IComponent {

    private var isJingoalInit = false

    /**
     * The name CC callers use to address this component; every action below is reached through it.
     */
    override fun getName(): String = "biz_web_provide"

    /**
     * The boolean follows the CC contract. True keeps the call open for a result sent later; false
     * means the handler has already sent its result or will send it before returning. Each branch
     * without its own return falls through to return false.
     */
    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context
        when (actionName) {
            "provide_action_web_enter_live_detail" -> {
                enterLiveDetail(cc, context)
            }
            "provide_action_web_scan_qrcode_for_result" -> {
                // Returns true because a granted permission only starts the scanner and sends no
                // result here; the scanner receives the call id instead.
                scanQRCodeForResult(cc, context)
                return true
            }
            "provide_action_web_enter_tiny_course" -> {
                enterTinyCourse(cc, context)
            }
            "provide_action_web_publish_vote_result" -> {
                publishVoteResult(cc, context)
            }
            "provide_action_web_to_vip_course_detail" -> {
                toVipCourseDetail(cc, context)
            }
            "provide_action_web_accomplished_novice_task" -> {
                accomplishedNoviceTask(cc, context)
            }
            "provide_action_web_completed_activity" -> {
                completedActivity(cc)
            }
            // 微信支付相关
            "provide_action_web_wechat_order" -> {
                // Returns true because the order request runs in a coroutine and sends its result
                // only after the network round trip.
                wechatOrder(cc)
                return true
            }
            "provide_action_web_wechat_pay" -> {
                // Returns true because wechatPay never sends a result itself; it only records the
                // call id on WXPayEntryActivity.
                wechatPay(cc, context)
                return true
            }
            "provide_action_web_event_play_sco" -> {
                playSco(cc, context)
            }
            "provide_action_web_event_finish_course" -> {
                finishCourse(cc, context)
            }
            "provide_action_web_event_download_resources" -> {
                downloadResources(cc, context)
            }
            "child_open_study_map_stage_detail_provide" -> {
                openStudyMapStageDetail(cc, context)
            }
            else -> {
                // Unknown action names get the CC unsupported-action error, and execution then
                // reaches return false below.
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName());
            }
        }
        return false
    }

    private fun openStudyMapStageDetail(cc: CC, context: Context) {
        // Guard run before the context is used as an Activity; when it returns true this handler
        // does nothing more.
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        val stageInfo = GsonUtils.fromJson(
            cc.getParamItemWithNoKey(""),
            StudyMapStageDetailJSBridgeDataBean::class.java
        )
        // The four bean fields are copied one to one into extras under upper-case keys the stage
        // screen reads.
        val intent = Intent(context, MapStageDetailActivity::class.java)
        intent.putExtra("PROJECT_ID", stageInfo.rmProjectId)
        intent.putExtra("STAGE_ID", stageInfo.stageId)
        intent.putExtra("PROCESS", stageInfo.process)
        intent.putExtra("MOBILE_MAP_TEMPLATE", stageInfo.mobileMapTemplate)
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success());
    }

    private fun downloadResources(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        val downloadResourcesBean = GsonUtils.fromJson(
            cc.getParamItemWithNoKey(""),
            DownloadResourcesJSBridgeDataBean::class.java
        )
        // The type picks the download path: 0 is a knowledge item, 1 is an on-demand course, and
        // anything else shows a download-error toast.
        when (downloadResourcesBean.type) {
            0 -> {
                // 知识地图
                val knowledgeService =
                    ServiceManager.getService(KnowledgeService::class.java)
                knowledgeService.downloadKm(downloadResourcesBean.resId)
                    .compose(RxJavaUtil.applySchedulersAndHandleError())
                    .subscribe(object : Observer<KmKnowledgeDetail> {
                        override fun onCompleted() {}
                        override fun onError(e: Throwable) {}
                        override fun onNext(kmKnowledgeDetail: KmKnowledgeDetail) {
                            // A knowledge item can be downloaded only if its fileType is mp4 or
                            // its knowledgeType is DOC, AUDIO or PIC. For example, fileType "pdf"
                            // with knowledgeType "DOC" passes, and every other combination gets
                            // the can-not-download toast.
                            if (kmKnowledgeDetail.fileType == "mp4"
                                || kmKnowledgeDetail.knowledgeType == "DOC"
                                || kmKnowledgeDetail.knowledgeType == "AUDIO"
                                || kmKnowledgeDetail.knowledgeType == "PIC"
                            ) {
                                // This cast assumes the context is a FragmentActivity, which
                                // start4Callback needs to deliver the result back to this lambda.
                                val activity = context as FragmentActivity
                                val intent = Intent(context, KnowledgeDownloadActivity::class.java)
                                intent.putExtra("knowledgeId", downloadResourcesBean.resId)
                                activity.start4Callback(intent) { resultCode, data ->
                                    if (resultCode == Activity.RESULT_OK) {
                                        NoviceTaskUtil.noviceTaskCompleted(
                                            context,
                                            "TASK_KM_DOWNLOAD",
                                            "km_user"
                                        )
                                    }
                                }
                            } else {
                                ToastUtils.showShort(R.string.can_not_download)
                            }
                        }
                    })
            }
            1 -> {
                // 点播课程
                ElsNativeUtil.checkUserCanLoadCourse(downloadResourcesBean.resId, context as Activity)
            }
            else -> {
                ToastUtils.showShort(R.string.download_error)
            }
        }
        // Success is sent as soon as the work is started, for every type. It does not wait for the
        // knowledge request or the download screen, and it is also sent after the error toast.
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun enterLiveDetail(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        val vHallActivityInfo =
            GsonUtils.fromJson(
                cc.getParamItemWithNoKey(""),
                VHallActivityInfo::class.java
            )
        // A null bean, for example from an empty or unparseable parameter, is answered with an
        // error result and starts nothing.
        if (vHallActivityInfo == null) {
            CC.sendCCResult(cc.callId, CCResult.error("缺少传参 - 直播详情"))
        } else {
            val intent = Intent(context, LiveDetailActivity::class.java)
            intent.putExtra("enableGain", vHallActivityInfo.enableGain);
            // The bean is passed as a Parcelable extra, so the cast requires VHallActivityInfo to
            // implement Parcelable. enableGain is also copied out as a separate extra.
            intent.putExtra("VHallActivityInfo", vHallActivityInfo as Parcelable)
            context.startActivity(intent)
            CC.sendCCResult(cc.callId, CCResult.success())
        }
    }

    private fun finishCourse(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        val bean = GsonUtils.fromJson(
            cc.getParamItemWithNoKey(""),
            FinishCourseJSBridgeDataBean::class.java
        )
        (context as Activity).setResult(511, Intent().apply {
            putExtra("score", bean.score)
            putExtra("coinAmount", bean.coinAmount)
            putExtra("transAmount", bean.transAmount)
        })
        context.finish()

        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun playSco(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        val bean = GsonUtils.fromJson(
            cc.getParamItemWithNoKey(""),
            PlayScoJSBridgeDataBean::class.java
        )
        context as Activity
        val intent = Intent(context, ElsScoPlayerActivity::class.java)
        intent.putExtra("courseId", bean.courseId)
        intent.putExtra("sco_id", bean.scoId)
        // The player's result goes to the hosting activity's onActivityResult with request code
        // 103, not to this component.
        context.startActivityForResult(intent, 103)

        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun scanQRCodeForResult(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        // The first lambda runs when camera permission is granted and passes the call id to the
        // scanner as CC_CallId. The second lambda runs on denial and is the only result this
        // method sends itself.
        PermissionUtils.requestCamera({
            val intent = Intent(context, QRCodeMainActivity::class.java)
            intent.putExtra("CC_CallId", cc.callId)
            context.startActivity(intent)
        }, { CC.sendCCResult(cc.callId, CCResult.error("no camera permission")) })
    }

    private fun enterTinyCourse(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        val bean = GsonUtils.fromJson(
            cc.getParamItemWithNoKey(""),
            EnterTinyCourseJSBridgeDataBean::class.java
        )
        (if (bean.isSelected) Observable.just(null) else {
            val startDate = Date()
            val calendar = Calendar.getInstance()
            calendar.time = startDate
            // Calendar.add clamps the day of month. For example, a start on January 31 gives an
            // end on April 30, not May 1.
            calendar.add(Calendar.MONTH,3)
            val endDate = calendar.time
            val tmcService = ServiceManager.getService(TmcService::class.java)
            tmcService.selectMicroCourse(
                bean.courseId,
                startDate.time,
                endDate.time
            ).compose(RxJavaUtil.applySchedulersAndHandleError())
        }).flatMap {
            val tmcService =
                ServiceManager.getService(TmcService::class.java)
            tmcService.findTmCourseByCourseId(bean.courseId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
        }.compose(RxJavaUtil.applySchedulers())
            .doOnSubscribe { LoadingUtils.showLoading(context) }
            .doAfterTerminate { onTinyCourseTerminate() }
            .subscribe(object :
                Observer<TimeMicroCourse> {
                override fun onError(throwable: Throwable) {
                    val appError =
                        ThrowableUtil.throwableToAppErrorInfo(throwable)
                    // An error produces a toast only when the mapped AppErrorInfo has a non-empty
                    // cause; otherwise it is silent.
                    if (!StringUtils.isEmpty(
                            appError.cause
                        )
                    ) {
                        ToastUtils.showShort(appError.cause)
                    }
                }

                override fun onCompleted() {}
                override fun onNext(timeMicroCourse: TimeMicroCourse) {
                    // CLEAR_TOP plus finishing the current activity replaces the web page with the
                    // course screen instead of stacking it.
                    val intent = Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // A fully completed course opens the review page with its title and id.
                    // Otherwise the details page gets the whole TimeMicroCourse as a Parcelable.
                    if (TmcUtil.isCompleteAllCourse(timeMicroCourse)) {
                        // 全部完成跳转回顾页
                        intent.setClass(
                            context,
                            TmcActionReviewActivity::class.java
                        )
                        intent.putExtra("courseName", timeMicroCourse.courseTitle)
                        intent.putExtra("courseId", bean.courseId)
                    } else {
                        intent.setClass(
                            context,
                            TmcCourseMultitaskAndDetailsActivity::class.java
                        )
                        intent.putExtra("TimeMicroCourse", timeMicroCourse as Parcelable)
                    }
                    context.startActivity(intent)
                    (context as Activity).finish()
                }
            })
        // Sent right after subscribing, before either request returns, so the caller sees success
        // even if the course later fails to load.
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun onTinyCourseTerminate() {
    }

    private fun publishVoteResult(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        context as Activity
        val bean = GsonUtils.fromJson(
            cc.getParamItemWithNoKey(""),
            PublishVoteResultJSBridgeDataBean::class.java
        )
        // The intent is used only as result data for setResult; EimChatActivity is named but not
        // started.
        val intent = Intent(context, EimChatActivity::class.java)
        intent.putExtra("materialId", bean.voteId)
        intent.putExtra("voteType", bean.voteType)
        intent.putExtra("actMatId", bean.actMatId)
        context.setResult(Activity.RESULT_OK, intent)
        context.finish()
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun toVipCourseDetail(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        context as Activity
        val vipCourseDetailJSBridgeDataBean = GsonUtils.fromJson(
            cc.getParamItemWithNoKey(""),
            ToVipCourseDetailJSBridgeDataBean::class.java
        )
        val intent = Intent(context, VipCourseDetailActivity::class.java)
        intent.putExtra(
            "vip_course_detail",
            VipCourseInfo().apply {
                goodsId = vipCourseDetailJSBridgeDataBean.goodsId
                orderItemId = vipCourseDetailJSBridgeDataBean.orderItemId
                codeItemId = vipCourseDetailJSBridgeDataBean.codeItemId
            } as Serializable)
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun accomplishedNoviceTask(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        val jsBridgeDataBean = GsonUtils.fromJson(
            cc.getParamItemWithNoKey(""),
            AccomplishedNoviceTaskJSBridgeDataBean::class.java
        )
        // The task type and app code come straight from the web page. The fixed download case
        // above uses TASK_KM_DOWNLOAD and km_user instead.
        NoviceTaskUtil.noviceTaskCompleted(
            context,
            jsBridgeDataBean.taskType,
            jsBridgeDataBean.appCode
        )
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun completedActivity(cc: CC) {
        // The web page's material id is handed off by storing it in a static field rather than by
        // starting anything.
        EimPopupActUtil.finishedMaterialId = cc.getParamItemWithNoKey<String>()
        CC.sendCCResult(cc.callId, CCResult.success())
    }


    private fun wechatPay(cc: CC, context: Context) {
        // The parameter is the prepay id from an earlier unified order, for example the prepay_id
        // field of the result that wechatOrder returns.
        val prepayId = cc.getParamItemWithNoKey("")
        val api =
            WXAPIFactory.createWXAPI(context, "")
        api.registerApp("")
        val req = PayReq()
        req.prepayId = prepayId
        req.appId = ""
        req.partnerId = ""
        req.nonceStr = WxPayUtil.genNonceStr()
        // Seconds, not milliseconds. For example, 1700000000123 ms becomes "1700000000".
        req.timeStamp = (System.currentTimeMillis() / 1000).toString()
        req.packageValue = "Sign=WXPay"
        // The signature covers these six fields, with lower-case keys. prepayid uses the same
        // value set on req.prepayId.
        val signParams = hashMapOf(
            "appid" to req.appId
            , "noncestr" to req.nonceStr
            , "package" to req.packageValue
            , "partnerid" to req.partnerId
            , "prepayid" to prepayId
            , "timestamp" to req.timeStamp
        )

        req.sign = WxPayUtil.getSign(signParams)
        api.sendReq(req)

        // No CC result is sent here. The call id is stored so the call, kept open by onCall's
        // true, can be answered for this id later.
        WXPayEntryActivity.callId = cc.callId
    }

    private fun wechatOrder(cc: CC) {
        // Runs off the calling thread in GlobalScope, so the blocking POST does not run on the
        // caller's thread and the result is sent from the coroutine.
        GlobalScope.launch {
            try {
                val wxPayReq = GsonUtils.fromJson(
                    cc.getParamItemWithNoKey(""),
                    WxPayReqData::class.java
                )
                // The unified-order request fields use the snake_case keys of the XML body.
                // total_fee is turned into a string so every value in the map is text.
                val params = hashMapOf(
                    "appid" to "",
                    "attach" to wxPayReq.attach,
                    "body" to wxPayReq.body,
                    "detail" to wxPayReq.detail,
                    "mch_id" to "",
                    "nonce_str" to WxPayUtil.genNonceStr(),
                    "notify_url" to wxPayReq.notify_url,
                    "out_trade_no" to wxPayReq.out_trade_no,
                    "spbill_create_ip" to wxPayReq.spbill_create_ip,
                    "total_fee" to wxPayReq.total_fee.toString(),
                    "trade_type" to "APP"
                )
                // The sign is computed over the map before it is added, so the sign field itself
                // is not part of its own input.
                params["sign"] = WxPayUtil.getSign(params)
                // The body is encoded as UTF-8 and then read back as ISO8859-1, so each byte
                // becomes one char. For example, one three-byte Chinese character in body turns
                // into three chars.
                val body = WxPayUtil.toXml(params)
                val mapResult = WxPayUtil.decodeXml(
                    HttpUtils.sendPost(
                        TbcSPUtils.getSP().getString("wx_unified_order_url", "https://api.mch.weixin.qq.com/pay/unifiedorder"),
                        String(body.toByteArray(Charsets.UTF_8), Charset.forName("ISO8859-1"))
                    ).value.toString()
                )
                // Nine fields are picked from the decoded XML map by key, and any key missing from
                // the response gives null for that field.
                val wxPayUnifiedorderResData = WxPayUnifiedorderResData(
                    mapResult["sign"],
                    mapResult["appid"],
                    mapResult["mch_id"],
                    mapResult["nonce_str"],
                    mapResult["prepay_id"],
                    mapResult["return_msg"],
                    mapResult["trade_type"],
                    mapResult["result_code"],
                    mapResult["return_code"]
                )
                // The caller gets the response fields as one JSON string under no key.
                CC.sendCCResult(
                    cc.callId, CCResult.successWithNoKey(
                        GsonUtils.toJson(wxPayUnifiedorderResData)
                    )
                )
            } catch (e: Exception) {
                // Any exception in parsing, signing, the POST or decoding ends in this single
                // generic error result for the call.
                CC.sendCCResult(
                    cc.callId, CCResult.error("wechatOrder - Catch Exception")
                )
            }
        }
    }

}
