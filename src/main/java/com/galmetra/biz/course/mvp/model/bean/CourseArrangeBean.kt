package com.galmetra.biz.course.mvp.model.bean

/**
 * A study plan of course/listStudyPlans.do. Serialised as JSON into biz_task's
 * action_task_intent_task_study_plans_detail, which reads the same fields.
 */
data class CourseArrangeBean(
    val planId: String? = null,
    val planName: String? = null,
    val totalMustCourses: Int? = null,
    val unfinishedMustCourses: Int? = null,
    val totalSelectiveCourses: Int? = null,
    val unfinishedSelectiveCourses: Int? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val completed: Boolean? = null
)
