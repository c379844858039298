/*
 * Invoking this block runs presenter.getExamCoroutine() and returns its result.
 */
package com.galmetra.biz.task.mvp.presenter

import kotlinx.coroutines.CoroutineScope

internal class GetAllTaskExamBlock(private val parent: GetAllTaskBlock, private val scope: CoroutineScope) {
    suspend operator fun invoke() = parent.presenter.getExamCoroutine()
}
