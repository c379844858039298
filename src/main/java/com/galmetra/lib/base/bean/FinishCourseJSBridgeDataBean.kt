package com.galmetra.lib.base.bean

/**
 * Data passed through the JS bridge when a course is finished; missing amounts are 0.
 */
data class FinishCourseJSBridgeDataBean(
    val score: Double = 0.0,
    val coinAmount: Double = 0.0,
    val transAmount: Double = 0.0
)
