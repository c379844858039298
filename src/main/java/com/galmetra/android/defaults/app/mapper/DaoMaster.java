/*
 * Keeps the full list of local tables and opens DAO sessions over one SQLiteDatabase.
 * createAllTables and dropAllTables call every DAO's static helper in one fixed order, and
 * OpenHelper creates the schema on a new database. The constructor registers each DAO class so
 * that newSession can hand their configs to a DaoSession. A DAO added to one of these lists must
 * be added to all three.
 */
package com.galmetra.android.defaults.app.mapper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call the subclass's onUpgrade on
     * databases at a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists false, a table that already exists makes execSQL throw, and the remaining
     * tables are not created.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        MobileAppDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        CloudSettingDao.createTable(db, ifNotExists);
        EimContactsDao.createTable(db, ifNotExists);
        ContactsLogDao.createTable(db, ifNotExists);
        ElsCourseInfoDao.createTable(db, ifNotExists);
        ElsScoInfoDao.createTable(db, ifNotExists);
        ElsScoStudyRecordDao.createTable(db, ifNotExists);
        ElsCourseStudyRecordDao.createTable(db, ifNotExists);
        DmScoDao.createTable(db, ifNotExists);
        DmCourseDao.createTable(db, ifNotExists);
        KnowledgeInfoDao.createTable(db, ifNotExists);
        NoviceTaskDao.createTable(db, ifNotExists);
        EventCollectionDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists true a missing table is skipped; with false it throws, and the tables after it
     * are not dropped.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MobileAppDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        CloudSettingDao.dropTable(db, ifExists);
        EimContactsDao.dropTable(db, ifExists);
        ContactsLogDao.dropTable(db, ifExists);
        ElsCourseInfoDao.dropTable(db, ifExists);
        ElsScoInfoDao.dropTable(db, ifExists);
        ElsScoStudyRecordDao.dropTable(db, ifExists);
        ElsCourseStudyRecordDao.dropTable(db, ifExists);
        DmScoDao.dropTable(db, ifExists);
        DmCourseDao.dropTable(db, ifExists);
        KnowledgeInfoDao.dropTable(db, ifExists);
        NoviceTaskDao.dropTable(db, ifExists);
        EventCollectionDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because onUpgrade is left to subclasses.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only for a database with no schema yet, so plain CREATE TABLE is enough here.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration puts that DAO's DaoConfig into daoConfigMap, which both newSession
        // methods pass on.
        registerDaoClass(MobileAppDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(CloudSettingDao.class);
        registerDaoClass(EimContactsDao.class);
        registerDaoClass(ContactsLogDao.class);
        registerDaoClass(ElsCourseInfoDao.class);
        registerDaoClass(ElsScoInfoDao.class);
        registerDaoClass(ElsScoStudyRecordDao.class);
        registerDaoClass(ElsCourseStudyRecordDao.class);
        registerDaoClass(DmScoDao.class);
        registerDaoClass(DmCourseDao.class);
        registerDaoClass(KnowledgeInfoDao.class);
        registerDaoClass(NoviceTaskDao.class);
        registerDaoClass(EventCollectionDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same key twice gives back the
        // same cached entity instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
