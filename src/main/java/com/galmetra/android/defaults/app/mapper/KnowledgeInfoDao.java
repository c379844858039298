/*
 * Maps KnowledgeInfo to the KNOWLEDGE_INFO table through FieldDao. Properties describes the four
 * columns, and the two static helpers create or drop the table on a database the caller supplies.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * KNOWLEDGE_INFO表的数据访问对象
 */
public class KnowledgeInfoDao extends FieldDao<KnowledgeInfo, String> {

    public static final String TABLENAME = "KNOWLEDGE_INFO";

    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name; only KnowledgeId is the key, and the ordinals 0 to 3 are the column positions.
         */
        public final static Property KnowledgeId = new Property(0, String.class, "knowledgeId", true, "KNOWLEDGE_ID");
        public final static Property KnowledgeName = new Property(1, String.class, "knowledgeName", false, "KNOWLEDGE_NAME");
        public final static Property FileUrl = new Property(2, String.class, "fileUrl", false, "FILE_URL");
        public final static Property FileLocalPath = new Property(3, String.class, "fileLocalPath", false, "FILE_LOCAL_PATH");
    }

    public KnowledgeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, KnowledgeInfo.class);
    }

    /**
     * Hands the table name and the Properties class to FieldDao; ifNotExists here and ifExists in
     * dropTable go through unchanged.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
