/*
 * Holds one project's fields as a value object with nullable image and cover data.
 */
package com.galmetra.biz.task.mvp.model.bean

/**
 * As a data class, equality, hashCode and copy use all twelve constructor properties; omitted
 * status and type fields default to empty strings.
 */
data class MixH5ProjectBean(
    val id: String,
    val projectName: String,
    val projectCode: String,
    val startTime: Long,
    val endTime: Long,
    val imagePathList: MutableList<String>? = null,
    val coverUrl: String?,
    val status: String = "",
    val statusName: String = "",
    val type: String = "",
    val typeName: String = "",
    val projectType: String = "",
)
