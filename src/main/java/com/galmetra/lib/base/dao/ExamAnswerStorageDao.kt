/*
 * Room access to one exam's saved answers, keyed by examId: read with an empty fallback, save by
 * replacing, delete by id.
 */
package com.galmetra.lib.base.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The exam answers kept while an exam is open (table exam_answer_storage). An exam with no stored
 * answer reads back as a bean with an empty answer.
 */
@Dao
abstract class ExamAnswerStorageDao {

    /**
     * Protected, so outside callers go through queryExamAnswerStorageById, which never returns
     * null.
     */
    @Query("SELECT * FROM exam_answer_storage WHERE examId = :examId")
    protected abstract fun queryById(examId: String): ExamAnswerStorageBean?

    fun queryExamAnswerStorageById(examId: String): ExamAnswerStorageBean =
        queryById(examId) ?: ExamAnswerStorageBean(examId, "")

    /**
     * A row whose key conflicts is overwritten instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertReplaceExamAnswerStorage(bean: ExamAnswerStorageBean)

    /**
     * Deleting an exam that has no row does nothing.
     */
    @Query("DELETE FROM exam_answer_storage WHERE examId = :examId")
    abstract fun deleteExamAnswerStorageById(examId: String)
}
