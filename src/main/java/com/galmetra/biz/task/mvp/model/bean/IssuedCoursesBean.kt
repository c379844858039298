package com.galmetra.biz.task.mvp.model.bean

/**
 * Holds one course arrangement entry. Only courseStartDate, courseEndDate, terminal, validTime,
 * currentStep and getScoreTime may be null, and terminal is the only field that can be reassigned
 * after construction. Every other field must be present.
 */
data class IssuedCoursesBean(
    val id: String,  // 课程安排id
    val courseId: String, //课程id
    val courseTitle: String, //课程标题
    val coverImgUrl: String,   //封面链接
    val planStartTime: Long,  //	计划开始时间
    val planEndTime: Long,    //计划结束时间
    val courseStartDate: Long?,     // 课程生效时间
    val courseEndDate: Long?,  // 课程失效时间
    var terminal: String?,   //终端来源(ANDROID IOS WINDOWS MAC)
    val coverPath: String,  // 课程封面图
    val tagName: String,   // 标签名称
    val videoUrl: String,   // 播放地址
    val storedFileId: String,  // 课件ID
    val studyType: String,      // 课件类型(取值： HTML5 VIDEO AUDIO LIVE RICHTEXT)
    val validTime: Int? ,   //  课程有效期（天）
    val stepToGetScore: String,   // 	下次完成步骤所加分数
    val currentStepRate: String,   // 	  当前步骤进度(多步骤单步骤为空字符串)
    val currentStep: String?,
    val getScoreTime: Long?
)
