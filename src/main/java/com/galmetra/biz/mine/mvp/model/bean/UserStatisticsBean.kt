package com.galmetra.biz.mine.mvp.model.bean

/**
 * The user's learning statistics (user/getUserStatisticsNew.do). A null number means the figure is
 * not given, and the Mine tab hides its row; levelNumber -1 means the user has no level.
 */
data class UserStatisticsBean(
    val levelNumber: Int = -1,
    val allTime: Long? = null,
    val studyScore: Double? = null,
    val finishPeriod: Double? = null,
    val learnTime: Double? = null,
    val creditCanUse: Double? = null,
    val creditTotal: Double? = null,
    val coinAmount: Int? = null
)
