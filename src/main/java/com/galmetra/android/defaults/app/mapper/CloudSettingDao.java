/*
 * Maps CloudSetting to the CLOUD_SETTING table through FieldDao, which moves values between the
 * table and the entity fields named in Properties by reflection. createTable and dropTable are
 * static so DaoMaster can build or clear the schema without a DAO instance.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * CLOUD_SETTING表的数据访问对象
 */
public class CloudSettingDao extends FieldDao<CloudSetting, Long> {

    public static final String TABLENAME = "CLOUD_SETTING";

    /**
     * Each name must equal a declared CloudSetting field, and the ordinals give column positions
     * from 0 with no gaps. Id becomes INTEGER PRIMARY KEY, and the Boolean flags are stored as
     * INTEGER 0 or 1.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property HelpUrl = new Property(1, String.class, "helpUrl", false, "HELP_URL");
        public final static Property EnabledProjection = new Property(2, Boolean.class, "enabledProjection", false, "ENABLED_PROJECTION");
        public final static Property Sign = new Property(3, Boolean.class, "sign", false, "SIGN");
        public final static Property EnableCreditLevel = new Property(4, Boolean.class, "enableCreditLevel", false, "ENABLE_CREDIT_LEVEL");
        public final static Property AutoCarousel = new Property(5, Boolean.class, "autoCarousel", false, "AUTO_CAROUSEL");
    }

    public CloudSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, CloudSetting.class);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
