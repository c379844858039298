package com.galmetra.biz.task.mvp.presenter

internal class GetAllTaskResultBlock(private val parent: GetAllTaskBlock, private val taskModuleList: List<Any>) {
    suspend operator fun invoke() {
        // Skipped silently when the view is already detached (null).
        parent.presenter.mRootView?.apply {
            getAllTaskResult(taskModuleList)
        }
    }
}
