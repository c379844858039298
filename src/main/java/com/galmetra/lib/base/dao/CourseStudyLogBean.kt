package com.galmetra.lib.base.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving daoID at its default of 0 tells Room to assign a new key on insert. minStudyTime,
 * videoDuration and mark are nullable columns; they stay null when an event does not carry them.
 * eventType defaults to UNKNOWN.
 */
@Entity(tableName = "course_study_log")
data class CourseStudyLogBean(
    @PrimaryKey(autoGenerate = true)
    val daoID: Int = 0,
    var courseId: String = "",
    var courseCode: String = "",
    var courseTitle: String = "",
    var courseStandard: String = "",
    var courseItemId: String = "",
    var courseItemName: String = "",
    var minStudyTime: Long? = null,
    var videoDuration: Long? = null,
    var mark: Float? = null,
    var eventTime: String = "",
    var eventType: String = UNKNOWN,
) {
    /**
     * Event types are plain strings, not an enum, so the column stores these exact texts. Room
     * accepts any other string as well; only the callers keep the value inside this set.
     */
    companion object {
        // default value
        const val UNKNOWN = "UNKNOWN"
        
        // event type
        const val COURSE_SIGN_IN = "COURSE_SIGN_IN"                             // 签到
        const val ENTER_STUDY = "ENTER_STUDY"                                   // 进入培训
        const val QUIT_STUDY = "QUIT_STUDY"                                     // 退出培训
        const val PLAY = "PLAY"                                                 // 播放
        const val PAUSE = "PAUSE"                                               // 暂停
        const val SPEED_CHANGE = "SPEED_CHANGE"                                 // 变速
        const val SUBMIT_COURSE_POINT = "SUBMIT_COURSE_POINT"                   // 学时录入
        const val ENTER_COURSE_PRETEST = "ENTER_COURSE_PRETEST"                 // 进入前测
        const val SUBMIT_COURSE_PRETEST = "SUBMIT_COURSE_PRETEST"               // 提交前测
        const val ENTER_COURSE_ITEM = "ENTER_COURSE_ITEM"                       // 进入课程详情
        const val QUIT_COURSE_ITEM = "QUIT_COURSE_ITEM"                         // 退出课程详情
        const val ENTER_COURSE_EXAM = "ENTER_COURSE_EXAM"                       // 进入课程考试
        const val SUBMIT_COURSE_EXAM = "SUBMIT_COURSE_EXAM"                     // 提交课程考试结果
        const val ENTER_MAKEUP_EXAM = "ENTER_MAKEUP_EXAM"                       // 进入补考
        const val SUBMIT_MAKEUP_EXAM = "SUBMIT_MAKEUP_EXAM"                     // 提交补考结果
        const val ENTER_COURSE_EVALUATION = "ENTER_COURSE_EVALUATION"           // 进入评价
        const val SUBMIT_COURSE_EVALUATION = "SUBMIT_COURSE_EVALUATION"         // 提交评价结果
        const val PREVENT_CHEAT_POPUP = "PREVENT_CHEAT_POPUP"                   // 防作弊弹窗
        const val PREVENT_CHEAT_VERIFY_SUCCESS = "PREVENT_CHEAT_VERIFY_SUCCESS" // 防作弊验证成功
        const val PREVENT_CHEAT_LOGOUT = "PREVENT_CHEAT_LOGOUT"                 // 防作弊登出
    }
}
