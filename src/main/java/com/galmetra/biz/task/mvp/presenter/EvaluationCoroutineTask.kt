/*
 * Calling an instance returns the presenter's evaluationCoroutine property, read afresh on each
 * call.
 */
package com.galmetra.biz.task.mvp.presenter

import kotlinx.coroutines.CoroutineScope

class EvaluationCoroutineTask(
    private val presenter: TaskIndexPresenter,
    private val scope: CoroutineScope
) {


   operator fun invoke() = presenter.evaluationCoroutine

}
