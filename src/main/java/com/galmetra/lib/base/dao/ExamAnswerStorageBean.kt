package com.galmetra.lib.base.dao

/**
 * 本地答题答案实体
 */
data class ExamAnswerStorageBean(
        /**
         * 错题id
         */
        val examId: String,

        /**
         * 答题答案
         */
        var examAnswer: String
)
