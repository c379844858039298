package com.galmetra.biz.task.mvp.model.bean

/**
 * A page of study plans (course/listStudyPlans.do).
 */
data class StudyPlansListBean(
    val pageNo: Int = 1,
    val pageSize: Int = 10,
    val total: Int = 0,
    val rows: List<StudyPlansBean>? = null
)
