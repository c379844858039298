package com.galmetra.biz.task.mvp.model.bean

/**
 * A page of a study plan's courses (course/listPlanCourseInfos.do).
 */
data class IssuedCoursesListBean(
    val pageNo: Int = 1,
    val pageSize: Int = 10,
    val total: Int = 0,
    val rows: List<IssuedCoursesBean>? = null
)
