/*
 * Maps EventCollection to EVENT_COLLECTION through FieldDao's reflective field access, with static
 * create and drop helpers that DaoMaster calls.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * EVENT_COLLECTION表的数据访问对象
 */
public class EventCollectionDao extends FieldDao<EventCollection, Long> {

    public static final String TABLENAME = "EVENT_COLLECTION";

    /**
     * RowId is a Long key, so createTable makes it INTEGER PRIMARY KEY, and SQLite assigns the
     * next row id when it is bound as NULL. updateKeyAfterInsert then writes that id back: an
     * entity stored as row 12 gets rowId 12. Id is an ordinary TEXT column with no uniqueness. The
     * last column, ParamBool at ordinal 20, binds at index 21, as 1 or 0. ParamFloat is REAL and
     * ParamInt is INTEGER.
     */
    public static class Properties {
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "ROW_ID");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property AppId = new Property(3, String.class, "appId", false, "APP_ID");
        public final static Property CorpCode = new Property(4, String.class, "corpCode", false, "CORP_CODE");
        public final static Property Version = new Property(5, String.class, "version", false, "VERSION");
        public final static Property OsVersion = new Property(6, String.class, "osVersion", false, "OS_VERSION");
        public final static Property Terminal = new Property(7, String.class, "terminal", false, "TERMINAL");
        public final static Property DeviceInfo = new Property(8, String.class, "deviceInfo", false, "DEVICE_INFO");
        public final static Property UserId = new Property(9, String.class, "userId", false, "USER_ID");
        public final static Property SessionId = new Property(10, String.class, "sessionId", false, "SESSION_ID");
        public final static Property Channel = new Property(11, String.class, "channel", false, "CHANNEL");
        public final static Property EventId = new Property(12, String.class, "eventId", false, "EVENT_ID");
        public final static Property Param1 = new Property(13, String.class, "param1", false, "PARAM1");
        public final static Property Param2 = new Property(14, String.class, "param2", false, "PARAM2");
        public final static Property Param3 = new Property(15, String.class, "param3", false, "PARAM3");
        public final static Property Param4 = new Property(16, String.class, "param4", false, "PARAM4");
        public final static Property Param5 = new Property(17, String.class, "param5", false, "PARAM5");
        public final static Property ParamInt = new Property(18, Long.class, "paramInt", false, "PARAM_INT");
        public final static Property ParamFloat = new Property(19, Float.class, "paramFloat", false, "PARAM_FLOAT");
        public final static Property ParamBool = new Property(20, Boolean.class, "paramBool", false, "PARAM_BOOL");
    }

    public EventCollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, EventCollection.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
