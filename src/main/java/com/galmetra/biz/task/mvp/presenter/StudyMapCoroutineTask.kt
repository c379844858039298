/*
 * Calling an instance returns the presenter's studyMapCoroutine property, read again at every
 * invocation.
 */
package com.galmetra.biz.task.mvp.presenter

import kotlinx.coroutines.CoroutineScope

class StudyMapCoroutineTask(
    private val presenter: TaskIndexPresenter,
    private val scope: CoroutineScope
) {

    operator fun invoke() = presenter.studyMapCoroutine

}
