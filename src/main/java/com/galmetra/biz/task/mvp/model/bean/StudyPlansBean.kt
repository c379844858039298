package com.galmetra.biz.task.mvp.model.bean

/**
 * One study plan as course/listStudyPlans.do returns it. It travels as JSON between components
 * (the `biz_task` study-plan action reads it from the unkeyed parameter), so the field names are
 * the server's. The course counts default to 0 because they are subtracted for display.
 */
data class StudyPlansBean(
    val planId: String? = null,
    val planName: String? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val totalMustCourses: Int = 0,
    val unfinishedMustCourses: Int = 0,
    val totalSelectiveCourses: Int = 0,
    val unfinishedSelectiveCourses: Int = 0,
    val completed: Boolean? = null
)
