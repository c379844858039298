/*
 * Holds one course's details as a single immutable value. Every property is a read-only, non-null
 * val with no default, so whoever constructs it must supply all of them.
 */
package com.galmetra.biz.task.mvp.model.bean

/**
 * As a data class, equals, hashCode and toString are built from all 45 constructor properties, so
 * two instances are equal only when every field matches. The componentN functions follow
 * declaration order, so reordering properties silently changes what positional destructuring
 * returns.
 */
data class CourseInfo(
    val accessUrl: String,
    val allSteps: String,
    val applyStatus: String,
    val avgPoint: Float,
    val canDownload: Boolean,
    val categoryId: String,
    val categoryName: String,
    val commentCount: Int,
    val courseCode: String,
    val courseModifyType: String,
    val coursePeriod: Double,
    val courseSource: String,
    val courseStandard: String,
    val courseStatus: String,
    val courseTitle: String,
    val courseType: String,
    val coverImgUrl: String,
    val coverPath: String,
    val createCorpCode: String,
    val defaultScore: Double,
    val hasCollect: Boolean,
    val hasPraised: Boolean,
    val id: String,
    val language: String,
    val lastModifyTime: Long,
    val lastUploadTime: Long,
    val meaning: String,
    val minStudyTime: Double,
    val needApproval: Boolean,
    val objectives: String,
    val online: Boolean,
    val openDsc: Boolean,
    val orientObj: String,
    val outline: String,
    val pageType: String,
    val pointCountsum: Int,
    val praiseCount: Long,
    val score: Double,
    val selectCount: Int,
    val stepToGetScore: String,
    val tagName: String,
    val teacher: String,
    val teacherIntroduction: String,
    val templateId: String,
    val videoUrl: String
)
