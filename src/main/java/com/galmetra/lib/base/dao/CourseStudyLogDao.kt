/*
 * Room access to queued study logs: insert one, read them all, or delete any number of them.
 */
package com.galmetra.lib.base.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

/** The stored study logs (table course_study_log) waiting to be uploaded. */
@Dao
interface CourseStudyLogDao {

    @Insert
    fun insertCourseStudyLog(log: CourseStudyLogBean)

    /**
     * Returns every row at once, with no order or limit.
     */
    @Query("SELECT * FROM course_study_log")
    fun queryAllCourseStudyLog(): List<CourseStudyLogBean>

    /**
     * Rows are matched by primary key.
     */
    @Delete
    fun deleteCourseStudyLog(vararg logs: CourseStudyLogBean)
}
