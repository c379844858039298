package com.galmetra.biz.course.mvp.model.bean

/** A page of a paged list answer: the page number asked for and its rows. */
data class PageCourses<T>(
    var pageNo: Int = 1,
    var pageSize: Int = 10,
    var total: Int = 0,
    var rows: List<T>? = null
)
