package com.galmetra.lib.base.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 本地答题答案实体
 */
@Entity(tableName = "exam_answer_storage")
data class ExamAnswerStorageBean(
        /**
         * 错题id
         */
        @PrimaryKey
        val examId: String,

        /**
         * 答题答案
         */
        var examAnswer: String
)
