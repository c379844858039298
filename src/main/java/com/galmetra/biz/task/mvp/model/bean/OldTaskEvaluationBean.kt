package com.galmetra.biz.task.mvp.model.bean

/**
 * An evaluation project as the `biz_task_provide` evaluation query returns it (JSON). An endTime
 * of 0 means it never ends; progress is a percentage, 100.0 when done. projectId goes back in the JSON
 * the detail action is given.
 */
data class OldTaskEvaluationBean(
    val projectId: String? = null,
    val projectName: String? = null,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val progress: Double = 0.0
)
