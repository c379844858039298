package com.galmetra.biz.task.mvp.presenter

import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean

/**
 * One module load of the Task tab, tied to its presenter: the parent the source blocks
 * (GetAllTaskExamBlock, GetAllTaskMixH5Block, GetAllTaskSurveyBlock) read the presenter from,
 * and, as the presenter's `mView`, where getAllTaskData sends its outcome.
 */
internal class GetAllTaskBlock(val presenter: TaskIndexPresenter) {

    /** The sorted modules go to the attached view. */
    suspend fun getAllTaskUpdate(taskModuleList: ArrayList<TaskModuleBean>) =
        GetAllTaskResultBlock(this, taskModuleList)()

    /** A failed load is shown to the user as a message. */
    suspend fun getAllTaskError(exception: Exception) = GetAllTaskExceptionBlock(this, exception)()
}
