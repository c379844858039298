package com.galmetra.biz.task.mvp.model.bean

/**
 * Pending counts per kind (tam/newUnCompleteCountMap.do); the property names are the server's
 * map keys: offline training projects, activities and qualification projects.
 */
data class UnCompleteCountMapBean(
    val TMS_PROJECT: Int = 0,
    val TAM_ACTIVITY: Int = 0,
    val QLF_PROJECT: Int = 0
)
