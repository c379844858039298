/*
 * Turns an exception into text via ExceptionHandle.handleMessage and shows it on the presenter's
 * root view.
 */
package com.galmetra.biz.task.mvp.presenter

import com.galmetra.lib.base.net.exception.ExceptionHandle

internal class GetAllTaskExceptionBlock(private val parent: GetAllTaskBlock, private val exception: Exception) {
    suspend operator fun invoke() {
        // When mRootView is null, no message is shown.
        parent.presenter.mRootView?.apply {
            showMessage(ExceptionHandle.handleMessage(exception))
        }
    }
}
