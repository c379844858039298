/*
 * Holds one page of a course list together with its paging counters, and carries each row as a
 * nested CourseListDetail value. Both classes are plain data classes, so equality, hashCode,
 * toString and copy are generated from their constructor properties, and no other logic runs in
 * them.
 */
package com.galmetra.biz.course.mvp.model.bean

/**
 * Only rows and total lack defaults and must always be passed. A call giving just rows and total
 * gets pageNo 1, pageSize 10 and hasNext false. rows is a mutable ArrayList, so its contents can
 * still change after the bean is built.
 */
data class CourseListBean(
    val pageNo: Int = 1,
    val pageSize: Int = 10,
    val autoCount: Boolean = true,
    val autoPaging: Boolean = true,
    val rows: ArrayList<CourseListDetail>,
    val total: Int,
    val first: Int = 1,
    val totalPages: Int = 1,
    val hasNext: Boolean = false,
    val nextPage: Int = 1,
    val hasPre: Boolean = false,
    val prePage: Int = 1
) {
    /**
     * Every property here is non-nullable except terminal. Only scoSize and thirdCourseType have
     * defaults, both 0, so every other property must be supplied.
     */
    data class CourseListDetail(
        val id: String,
        val categoryId: String,
        val categoryName: String,
        val courseCode: String,
        val courseTitle: String,
        val coursePeriod: Double,
        val score: Double,
        val stepToGetScore: String,
        val online: Boolean,
        val avgPoint: Float,
        val pointCountsum: Int,
        val coverPath: String,
        val courseStandard: String,
        val needApproval: Boolean,
        val selectedCount: Long,
        val courseStatus: String,
        val coverImgUrl: String,
        val userFinish: Boolean,
        val terminal: String?,
        val selectCount: Int,
        val publishDate: Long,
        val canDownload: Boolean,
        val hasAuth: Boolean,
        val courseType: String,
        val pageType: String,
        val accessUrl: String,
        val language: String,
        val defaultScore: Double,
        val minStudyTime: Double,
        val teacher: String,
        val courseSource: String,
        val commentCount: Int,
        val openDsc: Boolean,
        val tagName: String,
        val objectives: String,
        val outline: String,
        val orientObj: String,
        val meaning: String,
        val teacherIntroduction: String,
        val videoUrl: String,
        val courseChanged: Boolean,
        val courseModifyType: String,
        val lastUploadTime: Long,
        val allSteps: String,
        val lastModifyTime: Long,
        val applyStatus: String,
        val templateId: String,
        val coverHeight: Int,
        val coverWidth: Int,
        val coverRealHeight: Float,
        val coverRealWidth: Float,
        val praiseCount: Long,
        val hasPraised: Boolean,
        val hasCollect: Boolean,
        val createCorpCode: String,
        val sourceCourseId: String,
        val defaultCover: Boolean,
        val scoSize: Int = 0,
        val thirdCourseType: Int = 0
    )
}
