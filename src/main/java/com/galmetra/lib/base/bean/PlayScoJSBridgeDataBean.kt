package com.galmetra.lib.base.bean

/**
 * Data passed through the JS bridge to play one SCO of a course.
 */
data class PlayScoJSBridgeDataBean(
    val courseId: String = "",
    val scoId: String = ""
)
