/*
 * Maps ElsCourseInfo to ELS_COURSE_INFO through FieldDao, with static create and drop helpers that
 * DaoMaster calls.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * ELS_COURSE_INFO表的数据访问对象
 */
public class ElsCourseInfoDao extends FieldDao<ElsCourseInfo, String> {

    public static final String TABLENAME = "ELS_COURSE_INFO";

    /**
     * Only three of ElsCourseInfo's fields are listed, so only these are written and read back. Id
     * is a String key, created as TEXT PRIMARY KEY NOT NULL.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CourseTitle = new Property(1, String.class, "courseTitle", false, "COURSE_TITLE");
        public final static Property CoverImgUrl = new Property(2, String.class, "coverImgUrl", false, "COVER_IMG_URL");
    }

    public ElsCourseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ElsCourseInfo.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
