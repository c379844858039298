/*
 * Holds one task course record and overrides data-class equality and hashing so that only eight
 * fields count, so records differing only in fields like collected or planEndTime are equal.
 */
package com.galmetra.biz.task.mvp.model.bean

data class OldTaskCourseBean(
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
) {
    /**
     * Matches courseId, courseName, getScoreTime, currentStep, finishCondition, couserImage,
     * terminal and courseStudyType; nullable fields match when both are null.
     */
    override fun equals(other: Any?): Boolean {

        if (other !is OldTaskCourseBean){
            return  false
        }else{
            return  courseId==other.courseId && courseName==other.courseName && getScoreTime==other.getScoreTime &&currentStep==other.currentStep &&finishCondition==other.finishCondition && couserImage==other.couserImage &&terminal==other.terminal && courseStudyType==other.courseStudyType
        }
    }

    /**
     * Hashes the same eight fields as equals, so equal records share a hash; a null field
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = courseId.hashCode()
        // Each step multiplies the running value by 31 and adds the next field's hash, e.g. hashes
        // 1 then 2 give 31*1+2 = 33.
        result = 31 * result + courseName.hashCode()
        result = 31 * result + courseStudyType.hashCode()
        result = 31 * result + couserImage.hashCode()
        result = 31 * result + (currentStep?.hashCode() ?: 0)
        result = 31 * result + finishCondition.hashCode()
        result = 31 * result + (terminal?.hashCode()?: 0 )
        result = 31 * result + (getScoreTime?.hashCode()?: 0 )

        return result
    }
}
