/*
 * Maps DmCourse to DM_COURSE through FieldDao's reflective field access, with static create and
 * drop helpers for DaoMaster.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DM_COURSE表的数据访问对象
 */
public class DmCourseDao extends FieldDao<DmCourse, String> {

    public static final String TABLENAME = "DM_COURSE";

    /**
     * CourseId is a String key, so createTable makes it TEXT PRIMARY KEY NOT NULL. It must be set
     * before an insert, and updateKeyAfterInsert leaves it unchanged.
     */
    public static class Properties {
        public final static Property CourseId = new Property(0, String.class, "courseId", true, "COURSE_ID");
        public final static Property CourseTitle = new Property(1, String.class, "courseTitle", false, "COURSE_TITLE");
        public final static Property CoverImgUrl = new Property(2, String.class, "coverImgUrl", false, "COVER_IMG_URL");
    }

    public DmCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DmCourse.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
