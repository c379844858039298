/*
 * Holds the compare response fields; the presenter reads only confidence from it.
 */
package com.galmetra.biz.face.mvp.model.bean

data class FaceCompareResultBean(
    val time_used: Int,
    val error_message: String?,
    val confidence: Double,
    val thresholds: Any?,
    val request_id: String
)
