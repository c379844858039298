/*
 * Holds one course record as an immutable set of values, except for four mutable properties at the
 * end of the constructor. Because it is a data class, equals, hashCode, copy and toString all
 * cover every constructor property, including the mutable ones.
 */
package com.galmetra.biz.mine.mvp.model.bean

/**
 * Callers may omit only defaultCover (null) and isSelected (false). To skip defaultCover, scoSize
 * and terminal must be passed by name. Changing isSelected or another var after construction
 * changes equals and hashCode, so an instance used as a map key or set member no longer matches
 * its old entry.
 */
data class ElsCourseBean(
        val pageType: String,
        val id: String,
        val categoryId: String,
        val categoryName: String,
        val courseCode: String,
        val courseTitle: String,
        val courseType: String,
        val coursePeriod: Double,
        val accessUrl: String,
        val language: String,
        val score: Double,
        val defaultScore: Double,
        val minStudyTime: Double,
        val stepToGetScore: String,
        val online: Boolean,
        val teacher: String,
        val courseSource: String,
        val avgPoint: Float,
        val commentCount: Int,
        val pointCountsum: Int,
        val coverPath: String,
        val openDsc: Boolean,
        val courseStandard: String,
        val tagName: String,
        val objectives: String,
        val outline: String,
        val orientObj: String,
        val meaning: String,
        val teacherIntroduction: String,
        val videoUrl: String,
        val courseModifyType: String,
        val allSteps: String,
        val applyStatus: String,
        val lastUploadTime: Long,
        val lastModifyTime: Long,
        val needApproval: Boolean,
        val templateId: String,
        val selectCount: Int,
        val courseStatus: String,
        val coverImgUrl: String,
        val canDownload: Boolean,
        val praiseCount: Long,
        val hasPraised: Boolean,
        val hasCollect: Boolean,
        val createCorpCode: String,
        var defaultCover: Boolean? = null,
        var scoSize: Int,
        var isSelected: Boolean = false,
        var terminal: String?
)
