/*
 * Mutable record of one question with its text, answer count, author and timestamps; isSelected
 * defaults to false.
 */
package com.galmetra.biz.mine.mvp.model.bean

data class QaBean (
    var questionId: String,
    var title: String,
    var content: String,
    var shareInWeibo: Boolean = false,
    var answerCount: Int,
    var createBy: String,
    var createTime: Long = 0,
    var lastModifyTime: Long = 0,
    var nickName: String,
    var isSelected: Boolean = false
)
