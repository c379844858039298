/*
 * Reads and writes the chapters' study records in greenDAO's ElsScoStudyRecord table. Records are
 * found by chapter id as the key or by course id through a query, and are deleted in bulk by
 * course.
 */
package com.galmetra.android.defaults.els.repository;

import com.galmetra.android.defaults.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecordDao;

import java.util.List;

/**
 * The chapters' study records kept on the device (greenDAO table ELS_SCO_STUDY_RECORD).
 */
public class ElsScoStudyRecordLocalDataSource {

    private static ElsScoStudyRecordDao dao() {
        return DaoSessionUtil.getDaoSession().getElsScoStudyRecordDao();
    }

    public static ElsScoStudyRecord getElsScoStudyRecordById(String scoId) {
        // Keyed by the chapter id; null when no record is stored.
        return dao().load(scoId);
    }

    public static List<ElsScoStudyRecord> getElsScoStudyRecordsByCourseId(String courseId) {
        return dao().queryBuilder().where(ElsScoStudyRecordDao.Properties.CourseId.eq(courseId)).list();
    }

    public static void saveElsScoStudyRecord(ElsScoStudyRecord record) {
        dao().insertOrReplace(record);
    }

    public static void delElsScoStudyRecordsByCourseId(String courseId) {
        // Deletes the course's rows in one statement without loading them, and leaves deleted
        // entities in the session's identity cache.
        dao().queryBuilder().where(ElsScoStudyRecordDao.Properties.CourseId.eq(courseId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // Clearing the whole session cache stops later loads from returning deleted records still
        // held in that cache.
        DaoSessionUtil.getDaoSession().clear();
    }
}
