/*
 * Maps NoviceTask to the NOVICE_TASK table. The task type text is the primary key, the two Boolean
 * columns may hold no value, and the static helpers create or drop the table.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * NOVICE_TASK表的数据访问对象
 */
public class NoviceTaskDao extends FieldDao<NoviceTask, String> {

    public static final String TABLENAME = "NOVICE_TASK";

    public static class Properties {
        /**
         * The key is the task type text, such as "TASK_KM_SHARE", not a generated number.
         */
        public final static Property CoinTaskName = new Property(0, String.class, "coinTaskName", true, "COIN_TASK_NAME");
        public final static Property AccountTaskStatus = new Property(1, Boolean.class, "accountTaskStatus", false, "ACCOUNT_TASK_STATUS");
        public final static Property TaskDescription = new Property(2, String.class, "taskDescription", false, "TASK_DESCRIPTION");
        public final static Property NewUser = new Property(3, Boolean.class, "newUser", false, "NEW_USER");
    }

    public NoviceTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, NoviceTask.class);
    }

    /**
     * The table name and the Properties class go to FieldDao; the flag is handed through
     * unchanged.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
