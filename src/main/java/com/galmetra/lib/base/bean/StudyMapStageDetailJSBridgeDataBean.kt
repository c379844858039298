/*
 * Immutable holder of four required string fields for a study-map stage.
 */
package com.galmetra.lib.base.bean

data class StudyMapStageDetailJSBridgeDataBean(
    val rmProjectId: String,
    val stageId: String,
    val process: String,
    val mobileMapTemplate: String
)
