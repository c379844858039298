/*
 * Holds one user's record of a course as an immutable value, with identifiers, status, progress,
 * scoring and plan times, and adds no behaviour of its own.
 */
package com.galmetra.biz.course.mvp.model.bean

/**
 * As a data class, its equality, hashCode, toString and copy cover every constructor property, and
 * only currentStep, currentStepRate, getScoreTime and terminal accept null.
 */
data class CourseInfo(
        val collected: Boolean,
        val corpCode: String,
        val courseCode: String,
        val courseCreateType: String,
        val courseId: String,
        val courseInfo: CourseInfo,
        val courseName: String,
        val coursePeriod: Double,
        val courseStatus: String,
        val courseStudyType: String,
        val couserImage: String,
        val createTime: Long,
        val currentStep: String?,
        val currentStepRate: String?,
        val examCount: Int,
        val expectedScore: Double,
        val finishCondition: String,
        val getScoreTime: Long?,
        val getWay: String,
        val getWayId: String,
        val inLearning: Boolean,
        val lastModifyTime: Long,
        val limitInPack: Boolean,
        val originalSystem: String,
        val planEndTime: Long,
        val planStartTime: Long,
        val recordId: String,
        val resource: String,
        val terminal: String?,
        val userId: String
)
