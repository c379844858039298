/*
 * Holds a course-list query made of paging settings, a query condition and optional keyword, type
 * and category filters, each of which defaults to an empty string.
 */
package com.galmetra.biz.course.mvp.model.bean

data class CourseListQueryBean(val openPage: OpenPage, val queryCondition: QueryCondition
                               , val keywords: String = "", val type: String = "",
                               val categoryId: String = "") {
    /**
     * autoPaging is a String, not a Boolean, and defaults to "true".
     */
    data class OpenPage(val sortName: String, val autoPaging: String = "true", val pageNo: Int, val pageSize: Int)
    /**
     * Both fields are var, so they can be changed after construction.
     */
    data class QueryCondition(var categoryId: String = "", var terminal: String = "ANDROIDPHONE")

    companion object {
        const val TYPE_EXCELLENT = "excellent"
        const val TYPE_HOT = "hot"
        const val TYPE_LATEST = "latest"
    }
}
