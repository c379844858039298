package com.galmetra.biz.task.mvp.model.bean

/**
 * A study-map project as the `biz_task_provide` study-map query returns it (JSON): stage count,
 * total hours and credits, and the completion percentage. projectId and mobileMapTemplate go back
 * in the JSON the detail action is given.
 */
data class OldTaskStudyMapBean(
    val projectId: String? = null,
    val projectName: String? = null,
    val totalStage: Int = 0,
    val totalCoursePeriod: Double = 0.0,
    val totalCourseScore: Double = 0.0,
    val complete: Int = 0,
    val mobileMapTemplate: String? = null
)
