package com.galmetra.lib.base.dao

import androidx.room.Dao

/** Play positions per course resource (table course_study_record); no member is called yet. */
@Dao
interface CourseStudyRecordDao
