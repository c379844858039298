/*
 * Extends TaskIndexPresenter to fetch seven task categories at the same time and merge them into
 * one sorted module list for the view. Each category that returns items becomes a TaskModuleBean
 * holding a number, a type key and a copy of its items. Categories that come back empty are left
 * out. The result, or any exception raised while loading or sorting, is handed to the view on the
 * main thread.
 */
package com.galmetra.biz.task.mvp.presenter

import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * @description:扩展getAllTaskData方法
 * 每种类型分别发起异步请求，最后汇总并排序
 *
 **/
internal suspend fun TaskIndexPresenter.getAllTaskData(scope: CoroutineScope) {
    try {
        // coroutineScope returns only after every child finishes. If one request throws, its
        // siblings are cancelled and the exception is rethrown here, so the catch reports a single
        // error and no partial list reaches the view.
        coroutineScope {
        val result = arrayListOf<TaskModuleBean>()
        // All seven requests start here before any await, so they run concurrently in a scope
        // local to this call; total wait is the slowest request, not the sum.
        val mixH5Deferred = async {
            mixH5Coroutine()
        }
        val examDeferred = async {
            examCoroutine()
        }
        val surveyDeferred = async {
            surveyCoroutine()
        }
        val evaluationDeferred = async {
            evaluationCoroutine()
        }
        val studyMapDeferred = async {
            studyMapCoroutine()
        }
        val issuedCourseDeferred = async {
            issuedCourseCoroutine()
        }
        val optionalCourseDeferred = async {
            optionalCourseCoroutine()
        }

        // Awaiting in this fixed order only sets the insertion order, because result.sort()
        // reorders the list afterwards. The first TaskModuleBean argument counts down from 7 for
        // mix_h5 to 1 for optional_course.
        mixH5Deferred.await().let {
            if (it.isNotEmpty()) {
                result.add(TaskModuleBean(7, "mix_h5", it.toMutableList()))
            }
        }
        examDeferred.await().let {
            if (it.isNotEmpty()) {
                result.add(TaskModuleBean(6, "exam", it.toMutableList()))
            }
        }

        surveyDeferred.await().let {
            if (it.isNotEmpty()) {
                result.add(
                    TaskModuleBean(
                        5,
                        "survey",
                        it.toMutableList()
                    )
                )
            }
        }

        evaluationDeferred.await().let {
            if (it.isNotEmpty()) {
                result.add(
                    TaskModuleBean(
                        4,
                        "evaluation",
                        it.toMutableList()
                    )
                )
            }
        }

        studyMapDeferred.await().let {
            if (it.isNotEmpty()) {
                result.add(TaskModuleBean(3, "study_map", it.toMutableList()))
            }
        }

        issuedCourseDeferred.await().let {
            if (it.isNotEmpty()) {
                result.add(
                    TaskModuleBean(
                        2,
                        "issued_course",
                        it.toMutableList()
                    )
                )
            }
        }

        optionalCourseDeferred.await().let {
            if (it.isNotEmpty()) {
                result.add(
                    TaskModuleBean(
                        1,
                        "optional_course",
                        it.toMutableList()
                    )
                )
            }
        }

        // sort() uses TaskModuleBean's own Comparable ordering, so the final order is defined
        // there.
        result.sort()

        // mView is nullable, so the update is skipped when no view is attached.
        withContext(Dispatchers.Main) { mView?.getAllTaskUpdate(result) }
        }
    } catch (e: Exception) {
        // The error path also switches to Main, so both view callbacks always run on the UI
        // thread.
        withContext(Dispatchers.Main) { mView?.getAllTaskError(e) }
    }
}
