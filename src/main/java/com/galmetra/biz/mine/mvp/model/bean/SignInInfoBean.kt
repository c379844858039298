/*
 * Read-only sign-in record: user, date, terminal, credit earned, whether signed, counts, plus an
 * aphorism, its author and image path.
 */
package com.galmetra.biz.mine.mvp.model.bean

data class SignInInfoBean(
    val signId: String,
    val userId: String,
    val signDate: Long,
    val signDay: Int,
    val signTerminal: String,
    val signCredit: String,//签到获取积分
    val haveSign: Boolean,
    val signCount: Int,
    val signOrder: Int,
    val aphorism: String,
    val aphorismAuthor: String,
    val signImagePath: String
)
