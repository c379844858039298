/*
 * Reads and writes the courses' study records in greenDAO's ElsCourseStudyRecord table, one record
 * per course, fetching the DAO from the shared session on each call.
 */
package com.galmetra.android.defaults.els.repository;

import com.galmetra.android.defaults.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecordDao;

import java.util.List;

/**
 * The courses' study records kept on the device (greenDAO table ELS_COURSE_STUDY_RECORD).
 */
public class ElsCourseStudyRecordLocalDataSource {

    private static ElsCourseStudyRecordDao dao() {
        return DaoSessionUtil.getDaoSession().getElsCourseStudyRecordDao();
    }

    public static ElsCourseStudyRecord getElsCourseStudyRecordByCourseId(String courseId) {
        // load looks up by primary key, so the course id serves as the key; an absent record gives
        // null.
        return dao().load(courseId);
    }

    public static void saveElsCourseStudyRecord(ElsCourseStudyRecord record) {
        // insertOrReplace overwrites any stored record that has the same key.
        dao().insertOrReplace(record);
    }

    public static List<ElsCourseStudyRecord> getAll() {
        return dao().loadAll();
    }
}
