/*
 * Maps ElsCourseStudyRecord to ELS_COURSE_STUDY_RECORD through FieldDao's reflective field access,
 * with static create and drop helpers for DaoMaster.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * ELS_COURSE_STUDY_RECORD表的数据访问对象
 */
public class ElsCourseStudyRecordDao extends FieldDao<ElsCourseStudyRecord, String> {

    public static final String TABLENAME = "ELS_COURSE_STUDY_RECORD";

    /**
     * Ordinals 0 to 7 fix the column order, so createTable emits "COURSE_ID" TEXT PRIMARY KEY NOT
     * NULL, "USER_ID" TEXT, "STUDY_RATE" REAL, "STUDY_TIME" INTEGER, "LAST_STUDY_TIME" INTEGER,
     * "MIN_STUDY_TIME" REAL, "SCORE" REAL, "CURRENT_STEP" TEXT. Float and Double both map to REAL,
     * but STUDY_RATE and MIN_STUDY_TIME are read back through getFloat.
     */
    public static class Properties {
        public final static Property CourseId = new Property(0, String.class, "courseId", true, "COURSE_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property StudyRate = new Property(2, Float.class, "studyRate", false, "STUDY_RATE");
        public final static Property StudyTime = new Property(3, Long.class, "studyTime", false, "STUDY_TIME");
        public final static Property LastStudyTime = new Property(4, Long.class, "lastStudyTime", false, "LAST_STUDY_TIME");
        public final static Property MinStudyTime = new Property(5, Float.class, "minStudyTime", false, "MIN_STUDY_TIME");
        public final static Property Score = new Property(6, Double.class, "score", false, "SCORE");
        public final static Property CurrentStep = new Property(7, String.class, "currentStep", false, "CURRENT_STEP");
    }

    public ElsCourseStudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ElsCourseStudyRecord.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
