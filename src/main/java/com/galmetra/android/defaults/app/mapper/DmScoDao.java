/*
 * Maps DmSco to DM_SCO through FieldDao, with static create and drop helpers that DaoMaster calls.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DM_SCO表的数据访问对象
 */
public class DmScoDao extends FieldDao<DmSco, String> {

    public static final String TABLENAME = "DM_SCO";

    /**
     * ScoId is the String key (TEXT PRIMARY KEY NOT NULL), so it must be set before an insert.
     * CourseId is a plain TEXT column with no foreign-key constraint, so chapters are not removed
     * with their course.
     */
    public static class Properties {
        public final static Property ScoId = new Property(0, String.class, "scoId", true, "SCO_ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property ScoName = new Property(2, String.class, "scoName", false, "SCO_NAME");
        public final static Property LocalPath = new Property(3, String.class, "localPath", false, "LOCAL_PATH");
    }

    public DmScoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DmSco.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
