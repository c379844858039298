/*
 * Holds one exam's settings, schedule, scores and participant counts as a mutable data class for
 * the old exam venue. Equality is narrowed to five identity fields, so beans that differ only in
 * settings, scores or counts are treated as the same exam in sets and maps, while toString, copy
 * and componentN still cover every constructor property.
 */
package com.galmetra.biz.task.mvp.model.bean

/**
 * 考试信息使用于老考场
 */
data class OldTaskExamBean(
        //考试id
        var examId: String,
        //考试编号
        var examCode: String,
        //考试类型
        var examType: String,
        //考试名称
        var examName: String,
        //考试详情
        var examDesc: String,
        //考试学分
        var credit: Double?,
        //考试开始时间
        var startTime: Long,
        //考试结束时间
        var endTime: Long,
        //是否通过考试
        var isPassExam: Boolean,
        //试卷id
        var paperId: String,
        //考试时长
        var examDuration: Int?,
        //是否自动阅卷
        var enableAutoJudge: String,
        //是否自动补考
        var enableAutoMakeup: Boolean?,
        //是否随机试题顺序
        var useRandomItemOrder: Boolean?,
        //是否随机选项顺序
        var useRandomOptionOrder: Boolean?,
        //无操作时限
        var noOperateLimit: Int?,
        //是否展示答案
        var answerViewRight: String,
        //是否显示考试人信息
        var allowViewProfile: Boolean?,
        //最长迟到分钟数
        var maxLateMinutes: Int?,
        //最短答题分钟数
        var minAnswerMinutes: Int?,
        //考试模式
        var examMode: String,
        //总分
        var totalMark: Int?,
        //及格分数
        var passRate: Int?,
        //补考次数
        var makeupLimit: Int?,
        //取消时间
        var autoCancelDate: Long = 0,
        //补考学分
        var makeupCredit: Double?,
        //关联id
        var referId: String,
        var sponsor: String,
        //是否可以阅卷
        var canJudge: Boolean?,
        var updown: String,
        var showResultType: String,
        //补考类型
        var makeupType: String,
        var examStartTime: Long = 0,
        var examEndTime: Long = 0,
        var totalMarkFin: Int?,
        var passRateFin: Int?,
        var allowExamOnline: Boolean?,
        var allowBack: Boolean?,
        //考试须知
        var studentNotice: String,
        var lockSeat: Boolean?,
        var enablePhoto: Boolean?,
        var enableSurvey: Boolean?,
        var enableAuditFlow: Boolean?,
        var takesPeopleId: String,
        var userCount: Long?,
        var firstPassUserCount: Long?,
        var unJoinUserCount: Long?,
        var makeupPassUserCount: Long?,
        var makeupNoPassUserCount: Long?,
        var makeupCount: Long?,
        var allowMakeup: Boolean?,
        var judgedCount: Long?,
        var noJudgeCount: Long?,
        var judgeTotal: Long?,
        var judgeUserName: String,
        var showResult: Boolean?,
        var showMakeUp: Boolean?,
        var showMakeUpPass: Boolean?,
        var delayTime: Int?,
        var judgeWay: String,
        var status: String,
        var canMakeup: Boolean?,
        //考试最终成绩
        var examScore: Double = 0.0,
        //及格最低分数
        var examPassScore: Double = 0.0,
        //考试状态
        var examStatus: String?,
        //证书名称
        var certName: String?,
        var certId: String?
) {
    // Replaces the generated data-class equals and compares only examId, examName, startTime,
    // endTime and examStatus, so two beans that differ only in examScore are still equal.
    override fun equals(other: Any?): Boolean {
        // The is check smart-casts other and returns false for null or any other type.
        return other is OldTaskExamBean
                && examId == other.examId
                && examName == other.examName
                && startTime == other.startTime
                && endTime == other.endTime
                && examStatus == other.examStatus
    }

    // Hashes exactly the fields that equals compares, so equal beans always get equal hashes.
    // Because these properties are var, changing one after the bean is stored in a hash-based
    // collection changes its hash.
    override fun hashCode(): Int {
        // Each field is folded in with the usual multiply-by-31 step; for example, hashes 1 and 2
        // give 31*1+2 = 33 after the first step.
        var result = examId.hashCode()
        result = 31 * result + examName.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        // A null examStatus adds 0, in line with equals treating two null statuses as equal.
        result = 31 * result + (examStatus?.hashCode() ?: 0)
        return result
    }
}
