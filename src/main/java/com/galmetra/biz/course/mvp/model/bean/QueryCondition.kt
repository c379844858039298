package com.galmetra.biz.course.mvp.model.bean

/* 筛选条件 */
data class QueryCondition(
    var getWay: String = "SELF",
    var courseStatus: String? = null
)
