/*
 * Delivers the collected task module list to the presenter's root view through getAllTaskResult.
 */
package com.galmetra.biz.task.mvp.presenter

import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean

internal class GetAllTaskResultBlock(private val parent: GetAllTaskBlock, private val taskModuleList: List<TaskModuleBean>) {
    suspend operator fun invoke() {
        // Nothing is delivered when mRootView is null.
        parent.presenter.mRootView?.apply {
            getAllTaskResult(taskModuleList)
        }
    }
}
