/*
 * Loads the bundled H5 page into a BridgeWebView and uses the bridge both ways. It registers
 * submitExer so the page can hand its answers to the presenter, and it calls loadLanguage and, for
 * a starting exercise, loadExerData. The intent bundle carries the title and the type. The
 * presenter answers through showExerAnswerResult, which leaves the paper in weak data for the
 * result screen and closes this page.
 */
package com.galmetra.biz.exam.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.internal.LinkedTreeMap
import com.galmetra.biz.exam.R
import com.galmetra.biz.exam.mvp.contract.ExerJSBridgeContract
import com.galmetra.biz.exam.mvp.model.bean.ExamPagerBean
import com.galmetra.biz.exam.mvp.presenter.ExerJSBridgePresenter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.constant.ExamBizConstant
import com.galmetra.lib.base.doDestroy
import com.galmetra.lib.base.utils.KEY_EXER_SUBMIT_RESULT_DATA
import com.galmetra.lib.base.utils.TbcSPUtils
import com.galmetra.lib.base.utils.putWeakData
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.BridgeWebView
import com.galmetra.lib.jsbridge.CallBackFunction

/**
 * The exercise web page (the exam page's H5 app): it hands the exercise paper to the page, sends
 * the page's answers (submitExer) and opens the graded paper (ExamExerResultActivity).
 */
class ExerJSBridgeWebActivity : BaseMvpActivity<ExerJSBridgePresenter>(), ExerJSBridgeContract.View {

    /**
     * Null when the intent has no bundle; the title then stays empty and no exercise data is sent.
     */
    private val dataBundle: Bundle? by lazy { intent.getBundleExtra("exer_jsbridge_intent_bundle_data") }
    private val webView: BridgeWebView by lazy { findViewById(R.id.wvExamJSBridgeWeb) }

    override fun createPresenter(): ExerJSBridgePresenter = ExerJSBridgePresenter()

    override fun layoutId(): Int = R.layout.biz_exam_jsbridge_web_activity

    override fun initView() {
        findViewById<TextView>(R.id.tvExamJSBridgeWebTitle).text =
            dataBundle?.getString("exer_jsbridge_intent_data_exer_title")
        findViewById<ImageView>(R.id.ivExamJSBridgeWebBack).setOnClickListener { onBackPressedSupport() }
    }

    override fun startLoad() {
        webView.loadUrl("file:///android_asset/wxExam/index.html")
        webView.registerHandler("submitExer", object : BridgeHandler<LinkedTreeMap<String, Any>, Any> {
            override fun handler(data: LinkedTreeMap<String, Any>?, function: CallBackFunction<out Any>) {
                // Null data is dropped, and the bridge callback is never answered here.
                if (null != data) {
                    mPresenter.submitExerAnswer(data)
                }
            }
        })
        // Falls back to "zh_CN" when no language cookie is stored.
        webView.callHandler<Any>("loadLanguage", TbcSPUtils.getSP().getString("languageCookie", "zh_CN"))
        // Only a start-type launch sends the paper left in weak data.
        if (ExamBizConstant.ExerJSBridgeType.EXER_START.value == dataBundle?.getInt("exer_jsbridge_intent_data_type")) {
            webView.callHandler<Any>("loadExerData", ExamPaperInfoProvider())
        }
    }

    override fun showExerAnswerResult(examPagerBean: ExamPagerBean?) {
        if (examPagerBean == null) {
            // A refused or failed submission keeps the user on the page.
            showToast(R.string.biz_exam_submit_fail)//提交失败
            return
        }
        putWeakData(KEY_EXER_SUBMIT_RESULT_DATA, examPagerBean)
        // Started by class name, so this code needs no compile-time reference to that screen.
        startActivity(Intent().setClassName(this, "com.galmetra.android.defaults.exam.ui.ExamExerResultActivity"))
        // Finishing after the result screen opens keeps back navigation from returning to the
        // answered page.
        finish()
    }

    override fun onDestroy() {
        // The web view is torn down before the activity's own teardown.
        webView.doDestroy()
        super.onDestroy()
    }
}
