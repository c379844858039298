package com.galmetra.biz.task.mvp.presenter

import com.billy.cc.core.component.CC
import com.galmetra.biz.task.mvp.contract.TaskIndexContract
import com.galmetra.biz.task.mvp.model.TaskIndexModel
import com.galmetra.biz.task.mvp.model.bean.MixH5ProjectBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskEvaluationBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskExamBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskStudyMapBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskSurveyBean
import com.galmetra.biz.task.mvp.model.bean.StudyPlansBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * <pre>
 *     desc  : 首页任务
 * </pre>
 */
class TaskIndexPresenter : BasePresenter<TaskIndexContract.View>(), TaskIndexContract.Presenter {
    private val taskIndexModel: TaskIndexModel by lazy { TaskIndexModel() }

    override fun getHeadlineNews() {
        // Only the success callback is given; the disposable is tracked so it is released with the
        // presenter.
        val disposable = taskIndexModel.getHeadlineNews().subscribe {
            mRootView?.getHeadlineNewsResult(it.bizResult)
        }
        addSubscription(disposable)
    }

    override fun getUnCompleteCountMap() {
        val disposable = taskIndexModel.getUnCompleteCountMap().subscribe {
            mRootView?.getUnCompleteCountMapResult(it.bizResult)
        }
        addSubscription(disposable)
    }

    override fun getAllTask() {
        // Each helper blocks its thread with runBlocking until its source answers, so the seven
        // sources are fetched one after another, not in parallel, all off the main thread.
        GlobalScope.launch {
            // Order of appending sets the order of items shown: mixed H5 projects, exams, surveys,
            // evaluations, study maps, issued courses, then optional courses. A disabled or failed
            // source adds nothing rather than stopping the rest.
            val allTask = ArrayList<Any>()
            allTask += getMixH5Coroutine()
            allTask += getExamCoroutine()
            allTask += getSurveyCoroutine()
            allTask += getEvaluationCoroutine()
            allTask += getStudyMapCoroutine()
            allTask += getIssuedCourseCoroutine()
            allTask += getOptionalCourseCoroutine()
            // The view is only touched on the main dispatcher; a null mRootView drops the result.
            withContext(Dispatchers.Main) {
                mRootView?.getAllTaskResult(allTask)
            }
        }
    }

    private fun getMixH5Coroutine() = runBlocking {
        val list = ArrayList<MixH5ProjectBean>()
        // When the app switch is off, no request is made and an empty list is returned.
        if (!FunctionReleaseUtils.hasMobileApp("mix_h5")) {
            return@runBlocking list
        }
        val observable = taskIndexModel.getMinaFaceProjectList()
        list += await4ObservableSubscribe(observable)
        return@runBlocking list
    }

    private fun getExamCoroutine() = runBlocking {
        val list = ArrayList<OldTaskExamBean>()
        if (!FunctionReleaseUtils.hasMobileApp("ems_my_exam")) {
            return@runBlocking list
        }
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_exam_task_provide")
            .build()
        list += await4CCCallAsync<OldTaskExamBean>(cc)
        return@runBlocking list
    }

    private fun getSurveyCoroutine() = runBlocking {
        val list = ArrayList<OldTaskSurveyBean>()
        if (!FunctionReleaseUtils.hasMobileApp("qsm_user")) {
            return@runBlocking list
        }
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_survey_task_provide")
            .build()
        list += await4CCCallAsync<OldTaskSurveyBean>(cc)
        return@runBlocking list
    }

    private fun getEvaluationCoroutine() = runBlocking {
        val list = ArrayList<OldTaskEvaluationBean>()
        if (!FunctionReleaseUtils.hasMobileApp("oem_user")) {
            return@runBlocking list
        }
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_evaluation_task_provide")
            .build()
        list += await4CCCallAsync<OldTaskEvaluationBean>(cc)
        return@runBlocking list
    }

    private fun getStudyMapCoroutine() = runBlocking {
        val list = ArrayList<OldTaskStudyMapBean>()
        if (!FunctionReleaseUtils.hasMobileApp("els_my_road_map")) {
            return@runBlocking list
        }
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_study_map_task_provide")
            .build()
        list += await4CCCallAsync<OldTaskStudyMapBean>(cc)
        return@runBlocking list
    }

    private fun getIssuedCourseCoroutine() = runBlocking {
        val list = ArrayList<StudyPlansBean>()
        // A null bizResult is replaced with an empty list so the response always carries a list.
        val observable = taskIndexModel.listStudyPlans().flatMap { response ->
            val list = response.bizResult ?: mutableListOf()
            response.bizResult = list
            Observable.just(response)
        }
        list += await4ObservableSubscribe(observable)
        return@runBlocking list
    }

    private fun getOptionalCourseCoroutine() = runBlocking {
        val list = ArrayList<OldTaskCourseBean>()
        val observable = taskIndexModel.ownerChooseCourseList()
        list += await4ObservableSubscribe(observable)
        return@runBlocking list
    }

    // Collects every emitted result and resumes once the observable terminates
    private suspend inline fun <T> await4ObservableSubscribe(observable: Observable<BaseResponse<MutableList<T>>>) = suspendCoroutine<List<T>> { continuation ->
        val tempList = ArrayList<T>()
        // Resumes from doFinally, so the list is handed back on completion, on error and on
        // disposal alike; an error or an empty stream yields whatever was gathered so far,
        // possibly empty. This subscription is not added via addSubscription.
        observable.doFinally { continuation.resume(tempList) }
            .subscribe { response -> response.bizResult?.let { tempList.addAll(it) } }
    }

    private suspend inline fun <reified T> await4CCCallAsync(cc: CC) = suspendCoroutine<List<T>> { continuation ->
        cc.callAsync { _, result ->
            continuation.resume(result.getDataItemWithNoKey<List<T>>() ?: emptyList())
        }
    }
}
