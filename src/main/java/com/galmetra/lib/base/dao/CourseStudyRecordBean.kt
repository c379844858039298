/*
 * Room entity storing one playback position per course and resource; the two ids together form the
 * key.
 */
package com.galmetra.lib.base.dao

import androidx.room.Entity

@Entity(tableName = "course_study_record", primaryKeys = ["courseId", "resourceId"])
data class CourseStudyRecordBean(
    var courseId: String = "",
    var resourceId: String = "",
    var currentPosition: Int = 0,
)
