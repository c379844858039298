/*
 * Maps ContactsLog to CONTACTS_LOG through FieldDao's reflective field access, with static helpers
 * that DaoMaster calls to create or drop the table.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * CONTACTS_LOG表的数据访问对象
 */
public class ContactsLogDao extends FieldDao<ContactsLog, Long> {

    public static final String TABLENAME = "CONTACTS_LOG";

    /**
     * Id is a Long key, so its column is INTEGER PRIMARY KEY and FieldDao writes the new row id
     * into it after an insert. ContactTime is stored as INTEGER.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ContactTime = new Property(2, Long.class, "contactTime", false, "CONTACT_TIME");
    }

    public ContactsLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ContactsLog.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
