/*
 * Maps MobileApp to the MOBILE_APP table with appId as primary key. The nine Properties cover
 * every MobileApp field except materialInfo, and the static helpers create or drop the table.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * MOBILE_APP表的数据访问对象
 */
public class MobileAppDao extends FieldDao<MobileApp, String> {

    public static final String TABLENAME = "MOBILE_APP";

    public static class Properties {
        /**
         * The ordinal, not the order of MobileApp's fields, gives the column position: appCode is
         * column 1 and appType is column 3, although appType is declared before appCode.
         */
        public final static Property AppId = new Property(0, String.class, "appId", true, "APP_ID");
        public final static Property AppCode = new Property(1, String.class, "appCode", false, "APP_CODE");
        public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
        public final static Property AppType = new Property(3, String.class, "appType", false, "APP_TYPE");
        public final static Property ApkId = new Property(4, String.class, "apkId", false, "APK_ID");
        public final static Property ApkDownloadUrl = new Property(5, String.class, "apkDownloadUrl", false, "APK_DOWNLOAD_URL");
        /**
         * Declared Boolean, so a row may hold no value here; MobileApp.getSingleSignOn reads such
         * a value as false.
         */
        public final static Property SingleSignOn = new Property(6, Boolean.class, "singleSignOn", false, "SINGLE_SIGN_ON");
        public final static Property SourceType = new Property(7, String.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property MaterialId = new Property(8, String.class, "materialId", false, "MATERIAL_ID");
    }

    public MobileAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MobileApp.class);
    }

    /**
     * Passes the table name and the Properties class to FieldDao; ifNotExists here and ifExists in
     * dropTable go through unchanged.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
