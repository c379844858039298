/*
 * Presenter for the exam web page. It keeps a per-exam copy of the answers in a local database,
 * sends snapshots and final submissions through the model, and sends an evidence record for each
 * of them. Database reads, writes and deletes run in GlobalScope coroutines keyed by examId. Every
 * network call is an Rx subscription registered with addSubscription. On success, submitExamAnswer
 * leaves the loading indicator showing; the only calls that hide it are its own error branch and
 * the doFinally in getExamScoreWhenSubmitSuccess.
 */
package com.galmetra.biz.exam.mvp.presenter

import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.exam.R
import com.galmetra.biz.exam.api.BDCApiService
import com.galmetra.biz.exam.mvp.contract.ExamJSBridgeContract
import com.galmetra.biz.exam.mvp.model.ExamJSBridgeModel
import com.galmetra.biz.exam.ui.ExamJSBridgeWebActivity
import com.galmetra.biz.exam.ui.LoadLanguageCallBack
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.dao.AppRemoteDatabase
import com.galmetra.lib.base.dao.ExamAnswerStorageBean
import com.galmetra.lib.base.dao.ExamAnswerStorageDao
import com.galmetra.lib.base.net.exception.ExceptionHandle
import com.galmetra.lib.jsbridge.BridgeWebView
import com.google.gson.JsonParser
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ExamJSBridgePresenter : BasePresenter<ExamJSBridgeContract.View>(), ExamJSBridgeContract.Presenter {

    /**
     * Created on first use; it supplies the Rx streams for every server call below.
     */
    private val examJSBridgeModel by lazy { ExamJSBridgeModel() }
    /**
     * Taken from the app database singleton on first use; here it is only touched inside launched
     * coroutines.
     */
    private val db: ExamAnswerStorageDao by lazy { AppRemoteDatabase.getInstance().getExamAnswerStorageDao() }

    /**
     * 读取本地的考试答案
     */
    override fun getLocalExamAnswer(examId: String, callback: (ExamAnswerStorageBean) -> Unit) {
        // The query runs off the caller's thread, so the callback also runs on the coroutine's
        // thread and must switch to the main thread itself before touching views.
        GlobalScope.launch {
            val result = db.queryExamAnswerStorageById(examId)
            callback.invoke(result)
        }
    }

    /**
     * 答案数据保存到本地
     */
    override fun holdExamAnswerLocal(examId: String, examInfo: Any) {
        GlobalScope.launch {
            // Serialising to a JSON string lets any answer object be stored in a single column.
            val answer = GsonUtils.toJson(examInfo)
            db.insertReplaceExamAnswerStorage(ExamAnswerStorageBean(examId, answer))
        }
    }

    /**
     * 删除本地的答案数据
     */
    override fun deleteExamAnswerLocal(examId: String) {
        GlobalScope.launch {
            db.deleteExamAnswerStorageById(examId)
        }
    }

    /**
     * 快照
     */
    override fun holdExamAnswerRemote(examId: String, examInfo: Any) {

        GlobalScope.launch {

            val answer = GsonUtils.toJson(examInfo)
            // The local copy is written before the upload starts, so the answers stay on the
            // device if the upload fails.
            db.insertReplaceExamAnswerStorage(ExamAnswerStorageBean(examId, answer))

            val subscribe =
                examJSBridgeModel.saveMyExam(examInfo)
                    .subscribe({
                        // The local copy is removed only when the server reports bizResult true;
                        // on false or on error it is kept.
                        if (it.bizResult) {
                            deleteExamAnswerLocal(examId)
                        }
                    }, {
                        it.printStackTrace()
                    })
            addSubscription(subscribe)

            // 存证
            saveExamData2BDC(examId, examInfo, "snapshot")
        }
    }

    /**
     * 提交答案
     */
    override fun submitExamAnswer(examId: String, examInfo: Any) {

        val subscribe =
            examJSBridgeModel.submitExam(examInfo).doOnSubscribe { mRootView?.showLoading() }
                .subscribe({
                    // The local copy is deleted on any successful response, whatever bizResult
                    // says.
                    deleteExamAnswerLocal(examId)
                    mRootView?.submitExamAnswerResult(it.bizResult)
                }, {
                    mRootView?.showToast(ExceptionHandle.handleMessage(it))
                    mRootView?.dismissLoading()
                    // The original examId and answers go back to the view so it can keep or resend
                    // them.
                    mRootView?.submitExamAnswerFailed(examId, examInfo)
                })
        addSubscription(subscribe)

        // 存证
        saveExamData2BDC(examId, examInfo, "release")
    }

    /**
     * 保存存证数据,不关心结果,也不对失败的结果做处理
     */
    private fun saveExamData2BDC(examId: String, examInfo: Any, recordType: String) {
        val bdcExamDataBean = BDCApiService.BDCExamDataBean(examId, recordType, examInfo)
        // Empty handlers ignore both the result and any error.
        val subscribe = examJSBridgeModel.saveExamData2BDC(bdcExamDataBean).subscribe({}, {})
        addSubscription(subscribe)
    }

    /**
     * 获取监考信息
     */
    override fun getExamInvigilateInfo(examId: String) {
        val subscribe = examJSBridgeModel.invigilateInfo(examId).subscribe({
            mRootView?.getExamInvigilateInfoResult(it.bizResult)
        }, {
            it.printStackTrace()
        })
        addSubscription(subscribe)
    }

    /**
     * 提交考试成功,获取成绩
     */
    override fun getExamScoreWhenSubmitSuccess(resultId: String) {
        val subscribe =
            examJSBridgeModel.viewSubmitExamScore(resultId).doFinally { mRootView?.dismissLoading() }
                .subscribe({
                    mRootView?.getExamScoreWhenSubmitSuccessResult(it.bizResult)
                }, {
                    it.printStackTrace()
                })
        addSubscription(subscribe)
    }

    /**
     * Hands the paper, with the answers kept on this device (examAnswer), to the exam page on the
     * main thread, then starts the autosave and invigilation countdowns.
     */
    class LocalExamAnswerCallback(private val act: ExamJSBridgeWebActivity, private val callBack: LoadLanguageCallBack) :
        (ExamAnswerStorageBean) -> Unit {
        override fun invoke(bean: ExamAnswerStorageBean) {
            val paper = JsonParser.parseString(GsonUtils.toJson(act.examPaperInfo))
            // Stored answers are added only when the paper serialises to a JSON object and the
            // stored string is non-empty; otherwise the paper is sent without an examAnswer field.
            if (paper.isJsonObject && bean.examAnswer.isNotEmpty()) {
                paper.asJsonObject.add("examAnswer", JsonParser.parseString(bean.examAnswer))
            }
            // invoke is called from the coroutine thread of getLocalExamAnswer, so the WebView
            // call and the countdown are posted to the main thread.
            act.runOnUiThread {
                act.findViewById<BridgeWebView>(R.id.wvExamJSBridgeWeb).callHandler("loadExamDataWithAnswer", paper, callBack)
                act.startCountdown()
            }
        }
    }
}
