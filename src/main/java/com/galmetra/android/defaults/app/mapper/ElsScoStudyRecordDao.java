/*
 * Maps ElsScoStudyRecord to ELS_SCO_STUDY_RECORD through FieldDao, with static create and drop
 * helpers that DaoMaster calls.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * ELS_SCO_STUDY_RECORD表的数据访问对象
 */
public class ElsScoStudyRecordDao extends FieldDao<ElsScoStudyRecord, String> {

    public static final String TABLENAME = "ELS_SCO_STUDY_RECORD";

    /**
     * ScoId is the String key (TEXT PRIMARY KEY NOT NULL). CurrentPosition and TotalTime are
     * Integer columns stored as INTEGER and read with getInt. StudyComplete is written as 1 or 0.
     */
    public static class Properties {
        public final static Property ScoId = new Property(0, String.class, "scoId", true, "SCO_ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property CurrentPosition = new Property(3, Integer.class, "currentPosition", false, "CURRENT_POSITION");
        public final static Property StudyComplete = new Property(4, Boolean.class, "studyComplete", false, "STUDY_COMPLETE");
        public final static Property TotalTime = new Property(5, Integer.class, "totalTime", false, "TOTAL_TIME");
    }

    public ElsScoStudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ElsScoStudyRecord.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
