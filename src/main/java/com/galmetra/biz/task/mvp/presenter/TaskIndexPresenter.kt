package com.galmetra.biz.task.mvp.presenter

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponentCallback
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
import io.reactivex.functions.Consumer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

/**
 * <pre>
 *     desc  : 首页任务
 * </pre>
 */
class TaskIndexPresenter : BasePresenter<TaskIndexContract.View>(), TaskIndexContract.Presenter {
    private val taskIndexModel: TaskIndexModel by lazy { TaskIndexModel() }

    override fun getHeadlineNews() {
        // The error callback keeps a failure from going unhandled; the disposable is tracked so it
        // is released with the presenter.
        val disposable = taskIndexModel.getHeadlineNews().subscribe({
            mRootView?.getHeadlineNewsResult(it.bizResult)
        }, { })
        addSubscription(disposable)
    }

    override fun getUnCompleteCountMap() {
        val disposable = taskIndexModel.getUnCompleteCountMap().subscribe({
            mRootView?.getUnCompleteCountMapResult(it.bizResult)
        }, { })
        addSubscription(disposable)
    }

    override fun getAllTask() {
        // The modules are gathered by getAllTaskData (TaskIndexPresenterGetAllTask), which builds
        // one TaskModuleBean per non-empty source and hands the sorted list to the view.
        GlobalScope.launch {
            getAllTaskData(this)
        }
    }

    /**
     * The view side of the module load as getAllTaskData addresses it: while a view is attached,
     * its result and error go to the view through GetAllTaskResultBlock and
     * GetAllTaskExceptionBlock; detached, it is null and nothing is delivered.
     */
    internal val mView: GetAllTaskBlock?
        get() = if (isViewAttached) GetAllTaskBlock(this) else null

    // The seven sources under the names getAllTaskData calls, each run through its helper class.
    internal suspend fun mixH5Coroutine() = coroutineScope { GetAllTaskMixH5Block(GetAllTaskBlock(this@TaskIndexPresenter), this)() }

    internal suspend fun examCoroutine() = coroutineScope { GetAllTaskExamBlock(GetAllTaskBlock(this@TaskIndexPresenter), this)() }

    internal suspend fun surveyCoroutine() = coroutineScope { GetAllTaskSurveyBlock(GetAllTaskBlock(this@TaskIndexPresenter), this)() }

    internal suspend fun evaluationCoroutine() = coroutineScope { EvaluationCoroutineTask(this@TaskIndexPresenter, this)() }

    internal suspend fun studyMapCoroutine() = coroutineScope { StudyMapCoroutineTask(this@TaskIndexPresenter, this)() }

    internal suspend fun issuedCourseCoroutine() = coroutineScope { IssuedCourseCoroutineTask(this@TaskIndexPresenter, this)() }

    internal suspend fun optionalCourseCoroutine() = coroutineScope { OptionalCourseCoroutineTask(this@TaskIndexPresenter, this)() }

    internal fun getMixH5Coroutine() = runBlocking {
        val list = ArrayList<MixH5ProjectBean>()
        // When the app switch is off, no request is made and an empty list is returned.
        if (!FunctionReleaseUtils.hasMobileApp("mix_h5")) {
            return@runBlocking list
        }
        val observable = taskIndexModel.getMinaFaceProjectList()
        list += await4ObservableSubscribe(observable)
        return@runBlocking list
    }

    internal fun getExamCoroutine() = runBlocking {
        val list = ArrayList<OldTaskExamBean>()
        if (!FunctionReleaseUtils.hasMobileApp("ems_my_exam")) {
            return@runBlocking list
        }
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_exam_task_provide")
            .build()
        @Suppress("UNCHECKED_CAST")
        list += await4CCCallAsync(cc, ::ExamCcCallback) as List<OldTaskExamBean>
        return@runBlocking list
    }

    internal fun getSurveyCoroutine() = runBlocking {
        val list = ArrayList<OldTaskSurveyBean>()
        if (!FunctionReleaseUtils.hasMobileApp("qsm_user")) {
            return@runBlocking list
        }
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_survey_task_provide")
            .build()
        list += await4CCCallAsync(cc, ::TaskIndexSurveyCallback)
        return@runBlocking list
    }

    internal val evaluationCoroutine get() = runBlocking {
        val list = ArrayList<OldTaskEvaluationBean>()
        if (!FunctionReleaseUtils.hasMobileApp("oem_user")) {
            return@runBlocking list
        }
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_evaluation_task_provide")
            .build()
        @Suppress("UNCHECKED_CAST")
        list += await4CCCallAsync(cc, ::EvaluationCcCallback) as List<OldTaskEvaluationBean>
        return@runBlocking list
    }

    internal val studyMapCoroutine get() = runBlocking {
        val list = ArrayList<OldTaskStudyMapBean>()
        if (!FunctionReleaseUtils.hasMobileApp("els_my_road_map")) {
            return@runBlocking list
        }
        val cc = CC.obtainBuilder("biz_task_provide")
            .setActionName("task_study_map_task_provide")
            .build()
        list += await4CCCallAsync(cc, ::StudyMapCcCallback)
        return@runBlocking list
    }

    internal val issuedCourseCoroutine get() = runBlocking {
        val list = ArrayList<StudyPlansBean>()
        // The page is flattened to its rows; null rows become an empty list so the response
        // always carries a list.
        val observable = taskIndexModel.listStudyPlans().flatMap(IssuedCourseListMapper)
        list += await4ObservableSubscribe(observable)
        return@runBlocking list
    }

    internal val optionalCourseCoroutine get() = runBlocking {
        val list = ArrayList<OldTaskCourseBean>()
        val observable = taskIndexModel.ownerChooseCourseList()
        list += await4ObservableSubscribe(observable)
        return@runBlocking list
    }

    // Collects every emitted result and resumes once the observable terminates
    private suspend fun <T> await4ObservableSubscribe(observable: Observable<BaseResponse<List<T>>>): List<T> {
        val tempList = ArrayList<T>()
        // Resumes from doFinally, so the list is handed back on completion, on error and on
        // disposal alike; an error or an empty stream yields whatever was gathered so far,
        // possibly empty (the error consumer only keeps an error from going unhandled). This
        // subscription is not added via addSubscription.
        suspendCoroutine<Any> { continuation ->
            observable.doFinally(ObservableSubscribeAction(continuation, tempList))
                .subscribe(ObservableSubscribeConsumer(tempList), Consumer { })
        }
        return tempList
    }

    // The component answers with the items as a JSON array text; the callback made by
    // newCallback parses it and resumes with the list (empty on a failed call).
    private suspend fun <R> await4CCCallAsync(cc: CC, newCallback: (Continuation<R>) -> IComponentCallback) =
        suspendCoroutine<R> { continuation ->
            cc.callAsync(newCallback(continuation))
        }
}
