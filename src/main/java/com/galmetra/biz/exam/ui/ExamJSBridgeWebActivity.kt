/*
 * Hosts an exam page in a JS bridge web view and trades exam data with it through named handlers
 * in both directions. The launch bundle picks the mode: taking an exam restores locally saved
 * answers, while viewing answers hands the exam info straight to the page. While an exam runs,
 * mHandler message loops pull answers every minute for remote saving, and check invigilation
 * status every three minutes. onStop and onRestart count screen switches and seconds spent away,
 * and can force a submission. Every submission passes through formatExamData before it reaches the
 * presenter; a failure allows one delayed retry and then a final dialog.
 */
package com.galmetra.biz.exam.ui

import android.os.Bundle
import android.os.Message
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.internal.LinkedTreeMap
import com.galmetra.biz.exam.R
import com.galmetra.biz.exam.mvp.contract.ExamJSBridgeContract
import com.galmetra.biz.exam.mvp.model.bean.ExamInvigilateInfoBean
import com.galmetra.biz.exam.mvp.model.bean.ExamScoreInfoBean
import com.galmetra.biz.exam.mvp.presenter.ExamJSBridgePresenter
import com.galmetra.lib.base.doDestroy
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.constant.ExamBizConstant
import com.galmetra.lib.base.utils.FastClickUtil
import com.galmetra.lib.base.utils.MaterialDialogUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.BridgeWebView
import com.galmetra.lib.jsbridge.CallBackFunction
import com.tencent.smtt.sdk.WebStorage

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * The presenter answers through the contract View methods overridden below; mHandler and
 * handleMessage come from BaseMvpActivity.
 */
class ExamJSBridgeWebActivity : BaseMvpActivity<ExamJSBridgePresenter>(), ExamJSBridgeContract.View {
    companion object {
        /**
         * Message codes for the three timer loops; handleMessage dispatches on them and
         * removeMessages targets them one by one.
         */
        private const val COUNTDOWN_EVERY_ONE_MIN = 10001
        private var MS_ONE_MIN = 60 * 1000L
        private const val MS_ONE_SECOND = 1000L
        private const val COUNTDOWN_EVERY_THREE_MIN = 10002
        private var MS_THREE_MIN = 3 * 60 * 1000L
        private const val COUNTDOWN_EVERY_SECOND = 10003
    }

    /**
     * Read lazily from the intent, so a missing bundle makes every field below fall back to null
     * or the empty string.
     */
    private val dataBundle: Bundle? by lazy { intent.getBundleExtra("exam_jsbridge_intent_bundle_data") }//页面数据
    private val dataType: Int? by lazy { dataBundle?.getInt("exam_jsbridge_intent_data_type") }//数据类型，包括开始考试，查看答案等
    private val examId: String by lazy {
        // An empty string marks a missing id, which initData reports as a data error.
        dataBundle?.getString("exam_jsbridge_intent_data_exam_id") ?: ""
    }//考试id
    private val examTitle: String? by lazy { dataBundle?.getString("exam_jsbridge_intent_data_exam_title") }//考试标题
    private val examPaperIsAllowBack: Boolean? by lazy { dataBundle?.getBoolean("exam_jsbridge_intent_data_exam_info_is_allow_back") }//是否允许返回上一页
    /**
     * Null unless the cut-screen switch in the bundle is true, and onRestart skips all cut checks
     * when this is null.
     */
    private val examPaperMaxCutNumbers: Int? by lazy { if (true == dataBundle?.getBoolean("exam_jsbridge_intent_data_exam_info_open_cut_screen", false)) dataBundle?.getInt("exam_jsbridge_intent_data_exam_info_cut_numbers") else null }//允许的最大切屏次数
    private val examPaperViewAnswer: String? by lazy { dataBundle?.getString("exam_jsbridge_intent_data_exam_info_view_answer") }//查看答案
    val examPaperInfo: Any? by lazy { ExamPaperInfoProvider() }//考试详情

    /**
     * Taken from the page data on each formatExamData call and used after a successful submit to
     * schedule the result lookup.
     */
    private var resultId: String? = null
    private var nowCutNumbers = 0//切屏次数(当前考试)
    private var isRetry = false
    /**
     * Seconds counted while the activity is stopped; it goes back to 0 only when the page
     * acknowledges it with true.
     */
    private var reduceTime = 0
    /**
     * Kept so that a new submission can dismiss a retry dialog that is still showing.
     */
    private var retryDialog: MaterialDialog? = null

    override fun createPresenter(): ExamJSBridgePresenter = ExamJSBridgePresenter()

    override fun onBeforeSuperCreate() {
        // Clears the web storage of the bundled page's origin before creation, so the page starts
        // without data left from an earlier session.
        WebStorage.getInstance().deleteOrigin("file:///android_asset/wxExam/index.html")
        val userInfoBean = GlobalData.getInstance().userInfo
        // A null user counts as non-admin; only non-admins get FLAG_SECURE, and only when
        // snapshots are forbidden for my_exam.
        if (null == userInfoBean || true != userInfoBean.adminRole) {
            if (true == GlobalData.getInstance().appBaseInfo.snapshotForbidMap?.my_exam) {
                window!!.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                window!!.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        } else {
            window!!.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }


    override fun layoutId(): Int = R.layout.biz_exam_jsbridge_web_activity

    override fun initData() {
        if ("" == examId || null == examPaperInfo) {
            showToast(ResUtils.getString(R.string.biz_exam_data_error))
            finish()
        }
        try {//初始化已经切屏的切屏次数
            // Serializes the exam info and reads bizResult.examCache.cutNum; the value is read as
            // a double and truncated, so 2.0 becomes 2. Any failure leaves the count at 0.
            val examJsonInfoObj = JsonUtils.getJSONObject(GsonUtils.toJson(examPaperInfo), "bizResult", null)
            val examCacheObj =
                if (null != examJsonInfoObj) examJsonInfoObj.opt("examCache") else null
            if (null != examCacheObj && examCacheObj is JSONObject) {
                nowCutNumbers = JsonUtils.getDouble(examCacheObj, "cutNum", 0.0).toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvExamJSBridgeWebTitle).text = examTitle
        findViewById<ImageView>(R.id.ivExamJSBridgeWebBack).setOnClickListener {
            onBackPressedSupport()
        }
        // In start mode, a null allow-back flag also triggers the no-return notice. In answer
        // mode, an unknown view-answer value shows no dialog.
        when (dataType) {
            ExamBizConstant.ExamJSBridgeType.EXAM_START.value -> {
                if (true != examPaperIsAllowBack) {
                    MaterialDialogUtils(mContext).message(R.string.biz_exam_not_retreat)
                        .positiveButton(StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.red_remind))
                        .show()//不可返回
                }
            }
            ExamBizConstant.ExamJSBridgeType.EXAM_ANSWER.value -> {
                val actionRes = when (examPaperViewAnswer) {
                    "no" -> R.string.biz_exam_view_answer_no//不可查看答案
                    "allowAll" -> R.string.biz_exam_view_answer_allow_all//允许查看答案
                    "showRight" -> R.string.biz_exam_view_answer_show_right//仅展示正确答案
                    "noRight" -> R.string.biz_exam_view_answer_no_right//允许查看但不显示正确答案
                    "allowSome" -> R.string.biz_exam_view_answer_allow_some//允许选择部分可查看
                    else -> null
                }
                if (null != actionRes) {
                    MaterialDialogUtils(mContext).message(actionRes).positiveButton(
                        StringFormatUtils.formatColorCharSequence(
                            R.string.okay,
                            R.color.red_remind
                        )
                    ).show()
                }
            }
        }
    }

    override fun startLoad() {
        // Handlers are registered right after the load call, and the language call reuses the same
        // callback that the exam data load gets below.
        findViewById<BridgeWebView>(R.id.wvExamJSBridgeWeb).loadUrl("file:///android_asset/wxExam/index.html")
        registerHandler()
        val callBack = LoadLanguageCallBack(this)
        findViewById<BridgeWebView>(R.id.wvExamJSBridgeWeb).callHandler(
            "loadLanguage",
            TbcSPUtils.getSP().getString("languageCookie", "zh_CN"),
            callBack
        )//加载H5国际化
        when (dataType) {
            ExamBizConstant.ExamJSBridgeType.EXAM_START.value -> {
                // The presenter fetches locally held answers and hands them to the page through
                // the shared callback.
                mPresenter.getLocalExamAnswer(examId, ExamJSBridgePresenter.LocalExamAnswerCallback(this, callBack))
            }
            ExamBizConstant.ExamJSBridgeType.EXAM_ANSWER.value -> {
                //查看考试，有结果id
                findViewById<BridgeWebView>(R.id.wvExamJSBridgeWeb).callHandler(
                    "loadExamDataWithAnswer",
                    examPaperInfo,
                    callBack
                )
            }

        }
    }

    /**
     * 注册H5js方法
     */
    private fun registerHandler() {
        // Saves answers locally and never replies to the page; null payloads are ignored.
        findViewById<BridgeWebView>(R.id.wvExamJSBridgeWeb).registerHandler("holdExamAnswer",
            object : BridgeHandler<LinkedTreeMap<String, Any>, Any> {
                override fun handler(
                    data: LinkedTreeMap<String, Any>?,
                    function: CallBackFunction<out Any>
                ) {
                    if (null != data) {
                        mPresenter.holdExamAnswerLocal(examId, formatExamData(data))
                    }
                }
            })
        // A click submission and a timeout submission share the same path through submitExam.
        findViewById<BridgeWebView>(R.id.wvExamJSBridgeWeb).registerHandler("submitExamByClick",
            object : BridgeHandler<LinkedTreeMap<String, Any>, Any> {
                override fun handler(
                    data: LinkedTreeMap<String, Any>?,
                    function: CallBackFunction<out Any>
                ) {
                    if (null != data) {
                        submitExam(data)
                    }
                }
            })
        findViewById<BridgeWebView>(R.id.wvExamJSBridgeWeb).registerHandler("submitExamByTimeout",
            object : BridgeHandler<LinkedTreeMap<String, Any>, Any> {
                override fun handler(
                    data: LinkedTreeMap<String, Any>?,
                    function: CallBackFunction<out Any>
                ) {
                    if (null != data) {
                        submitExam(data)//考试超时
                    }
                }
            })
    }

    /**
     * The one-minute save fires at once and then reschedules itself, while the first invigilation
     * check waits three minutes.
     */
    fun startCountdown() {
        mHandler.sendEmptyMessage(COUNTDOWN_EVERY_ONE_MIN)
        mHandler.sendEmptyMessageDelayed(COUNTDOWN_EVERY_THREE_MIN, MS_THREE_MIN)
    }

    private fun stopCountdown() {
        // Removes every pending message and posted runnable on mHandler, not just the countdown
        // codes.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            COUNTDOWN_EVERY_ONE_MIN -> {
                // Same page handler that submitExamPaper calls, here with argument 0; the answers
                // returned are saved remotely and not submitted.
                findViewById<BridgeWebView>(R.id.wvExamJSBridgeWeb).callHandler(
                    "getExamAnswerData",
                    0,
                    object : CallBackFunction<LinkedTreeMap<String, Any>> {
                        override fun onCallBack(data: LinkedTreeMap<String, Any>?) {
                            if (null != data) {
                                mPresenter.holdExamAnswerRemote(
                                    examId,
                                    formatExamData(data)
                                )
                            }
                        }
                    }
                )
                // Rescheduling here keeps the save repeating every minute until stopCountdown
                // runs.
                mHandler.sendEmptyMessageDelayed(COUNTDOWN_EVERY_ONE_MIN, MS_ONE_MIN)
            }
            COUNTDOWN_EVERY_THREE_MIN -> {
                // This branch does not reschedule itself; the next check is queued only when
                // getExamInvigilateInfoResult is called.
                mPresenter.getExamInvigilateInfo(examId)
            }
            COUNTDOWN_EVERY_SECOND -> {
                // Runs only between onStop, which starts it, and onRestart, which removes it.
                reduceTime++
                mHandler.sendEmptyMessageDelayed(COUNTDOWN_EVERY_SECOND, MS_ONE_SECOND)
            }
        }
    }

    override fun getExamInvigilateInfoResult(infoBean: ExamInvigilateInfoBean) {
        // A forced submission still queues the next check, and stopCountdown clears that check
        // once the submit result arrives.
        if (infoBean.isSubmit) {
            ToastUtils.showShort(R.string.biz_exam_forced_delivery)//强制交卷
            submitExamPaper()
        }
        mHandler.sendEmptyMessageDelayed(COUNTDOWN_EVERY_THREE_MIN, MS_THREE_MIN)
    }

    override fun submitExamAnswerResult(result: Boolean) {
        // Timers stop whether the submit succeeds or fails, so after a failure no periodic save or
        // check runs.
        stopCountdown()
        if (result) {
            if (null != resultId) {
                // Waits 2 s before SubmitResultRunnable gets the result id; with no result id
                // nothing is scheduled and no loading is dismissed.
                mHandler.postDelayed(SubmitResultRunnable(resultId!!, this), 2000L)
            }
        } else {
            ToastUtils.showShort(R.string.biz_exam_submit_fail)//提交失败
            dismissLoading()
        }
    }

    override fun getExamScoreWhenSubmitSuccessResult(infoBean: ExamScoreInfoBean) {
        // Shows the score through a CC component call, and the activity finishes only if that call
        // reports success.
        val result = CC.obtainBuilder("biz_exam_provide").setActionName("exam_submit_result_provide").setContext(mContext)
            .setParamWithNoKey(GsonUtils.toJson(infoBean)).build().call()
        if (result.isSuccess) {
            finish()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // With a limit of 3, the third counted switch makes nowCutNumbers 3, and 3 >= 3 submits
        // the paper. In answer mode, only the count toast can appear.
        examPaperMaxCutNumbers?.also { cutCount ->
            if (nowCutNumbers > 0) {
                ToastUtils.showShort(
                    ResUtils.getString(
                        R.string.biz_exam_screen_cuts_tips,
                        nowCutNumbers,
                        cutCount
                    )
                )
            }
            if (ExamBizConstant.ExamJSBridgeType.EXAM_START.value == dataType && nowCutNumbers >= cutCount) {
                ToastUtils.showShort(
                    ResUtils.getString(
                        R.string.biz_exam_screen_cuts,
                        cutCount
                    )
                )
                submitExamPaper()
            }
        }
        // Stops the away-timer and tells the page how many seconds passed, so the page can deduct
        // them from the answering time.
        mHandler.removeMessages(COUNTDOWN_EVERY_SECOND)
        findViewById<BridgeWebView>(R.id.wvExamJSBridgeWeb).callHandler(
            "reduceTime",
            reduceTime,
            object : CallBackFunction<Boolean> {
                override fun onCallBack(data: Boolean?) {
                    if (true == data) {
                        reduceTime = 0
                    }
                }
            }
        )//h5重置答题时长
    }

    override fun onStop() {
        super.onStop()
        // Counts a switch only when the whole app is in the background, so opening another screen
        // of this app does not count.
        if (ExamBizConstant.ExamJSBridgeType.EXAM_START.value == dataType && !AppUtils.isAppForeground()) {//切屏
            nowCutNumbers += 1
        }
        // Each stop starts a new per-second chain, and onRestart removes all of them together.
        mHandler.sendEmptyMessageDelayed(COUNTDOWN_EVERY_SECOND, MS_ONE_SECOND)
    }

    override fun onBackPressedSupport() {
        // Web history is walked back first. In exam mode, leaving the page is allowed only by
        // confirming a submission.
        if (findViewById<BridgeWebView>(R.id.wvExamJSBridgeWeb).canGoBack()) {
            findViewById<BridgeWebView>(R.id.wvExamJSBridgeWeb).goBack()
        } else {
            if (ExamBizConstant.ExamJSBridgeType.EXAM_START.value == dataType) {
                MaterialDialog(mContext).show {
                    message(R.string.biz_exam_confirm_return)
                    positiveButton(text = StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.red_remind)) {
                        submitExamPaper()
                    }
                    negativeButton(text = StringFormatUtils.formatColorCharSequence(R.string.cancel, R.color.gray_9))
                }
            } else {
                finish()
            }
        }
    }

    /**
     * 调用H5提交考试
     */
    private fun submitExamPaper() {
        // Argument 1 asks the page for answers to submit; a null reply shows the failure toast
        // instead.
        findViewById<BridgeWebView>(R.id.wvExamJSBridgeWeb).callHandler(
            "getExamAnswerData",
            1,
            object : CallBackFunction<LinkedTreeMap<String, Any>> {
                override fun onCallBack(data: LinkedTreeMap<String, Any>?) {
                    if (null != data) {
                        this@ExamJSBridgeWebActivity.submitExam(data)
                    } else {
                        showToast(ResUtils.getString(R.string.biz_exam_submit_fail))
                    }
                }
            }
        )
    }

    /**
     * 对H5回调的考试数据进行加工
     */
    private fun formatExamData(data: LinkedTreeMap<String, Any>): LinkedTreeMap<String, Any> {
        // Changes the map in place and returns it: cutNum is stored as a string and the timestamp
        // as epoch milliseconds.
        resultId = data["resultId"].toString()
        data["cutNum"] = nowCutNumbers.toString()
        data["examResultDetailTimestamp"] = System.currentTimeMillis()
        return data
    }

    /**
     * 提交考试
     */
    private fun submitExam(data: LinkedTreeMap<String, Any>) {
        // Dismissing first keeps an old retry dialog from staying on screen while a fresh
        // submission is under way.
        retryDialog?.dismiss()
        mPresenter.submitExamAnswer(examId, formatExamData(data))
    }

    override fun submitExamAnswerFailed(examId: String, examInfo: Any) {
        // isRetry is never reset, so after the first failure every later failure shows this final
        // dialog, which can only finish the activity.
        if (isRetry) {
            MaterialDialog(mContext).show {
                message(text = "提交失败，答案已缓存，请稍后重新进入考试提交试卷。")
                positiveButton(text = StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.gray_3)) {
                    finish()
                }
                noAutoDismiss()
                cancelable(false)
                cancelOnTouchOutside(false)
            }
        } else {
            isRetry = true
            val dialog = MaterialDialog(mContext).show {
                message(text = "提交失败，请稍后重新提交！")
                // The retry button starts blocked at 10, and a click counts only once this value
                // is 0 or less and the click is not a fast repeat.
                val retryReduceCount = Ref.IntRef()
                retryReduceCount.element = 10
                positiveButton {
                    if (!FastClickUtil.isFastClick() && retryReduceCount.element <= 0) {
                        // The retry passes examInfo straight to the presenter, so formatExamData
                        // does not run again.
                        mPresenter.submitExamAnswer(examId, examInfo)
                        dismiss()
                    }
                }
                val action = getActionButton(WhichButton.POSITIVE)
                // RetryRunnable gets the dialog, the count and the button; it is posted when the
                // dialog shows and removed on dismiss, so it does not outlive the dialog.
                val retryRunnable = RetryRunnable(this, retryReduceCount, action)
                onShow {
                    action.post(retryRunnable)
                }
                onDismiss {
                    action.removeCallbacks(retryRunnable)
                }
                // With auto-dismiss, cancel and outside touch all off, the dialog closes only
                // through the button's own dismiss call.
                noAutoDismiss()
                cancelable(false)
                cancelOnTouchOutside(false)
            }
            retryDialog = dialog
        }
    }


    override fun onDestroy() {
        // The bridge web view is torn down before the base class destroys the activity.
        findViewById<BridgeWebView>(R.id.wvExamJSBridgeWeb).doDestroy()
        super.onDestroy()
    }
}
