package com.galmetra.biz.course.mvp.model.bean

/**
 * 已开课程 Model
 */
data class IssuedCoursesBean(
    val id: String, // Id
    val courseId: String, // 课程id
    val courseTitle: String, // 课程名称
    val coverImgUrl: String, // 封面图
    val planStartTime: Long, // 计划开始时间
    val planEndTime: Long, // 计划结束时间
    var terminal: String?, // 平台
    val coverPath: String, // 封面图地址
    val tagName: String, // 课程标签
    val videoUrl: String, // 视频地址
    val storedFileId: String, // 视频的storedFileId
    val studyType: String, // 教学方式
    val stepToNextMap: Any?

)
