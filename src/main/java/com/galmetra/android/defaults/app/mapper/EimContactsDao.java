/*
 * Maps EimContacts to EIM_CONTACTS through FieldDao's reflective access, with static create and
 * drop helpers for DaoMaster.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * EIM_CONTACTS表的数据访问对象
 */
public class EimContactsDao extends FieldDao<EimContacts, String> {

    public static final String TABLENAME = "EIM_CONTACTS";

    /**
     * UserId is the String key, stored as TEXT PRIMARY KEY NOT NULL, so one row per user id and
     * the id must be set before an insert.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property FaceUrl = new Property(2, String.class, "faceUrl", false, "FACE_URL");
    }

    public EimContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, EimContacts.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
