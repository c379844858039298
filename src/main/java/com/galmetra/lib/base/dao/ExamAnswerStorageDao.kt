package com.galmetra.lib.base.dao

import androidx.room.Dao

/** The exam answers kept while an exam is open (table exam_answer_storage); no member is called yet. */
@Dao
interface ExamAnswerStorageDao
