/*
 * Maps UserInfo to the USER_INFO table through FieldDao. Properties lists one column per UserInfo
 * field, in the bean's declaration order, with ordinals 0 to 15. The static helpers create or drop
 * the table on the database they are given.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * USER_INFO表的数据访问对象
 */
public class UserInfoDao extends FieldDao<UserInfo, String> {

    public static final String TABLENAME = "USER_INFO";

    public static class Properties {
        /**
         * userId is the only primary-key column and identifies the row; every other column is a
         * plain value.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property CorpCode = new Property(1, String.class, "corpCode", false, "CORP_CODE");
        public final static Property LoginName = new Property(2, String.class, "loginName", false, "LOGIN_NAME");
        /**
         * The only column that is not a String; the bean keeps this value as a primitive, so a
         * user whose role was never set reads as false.
         */
        public final static Property AdminRole = new Property(3, Boolean.class, "adminRole", false, "ADMIN_ROLE");
        public final static Property FaceUrl = new Property(4, String.class, "faceUrl", false, "FACE_URL");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        public final static Property UserName = new Property(6, String.class, "userName", false, "USER_NAME");
        public final static Property CustomClgBgUrl = new Property(7, String.class, "customClgBgUrl", false, "CUSTOM_CLG_BG_URL");
        public final static Property FrameUrl = new Property(8, String.class, "frameUrl", false, "FRAME_URL");
        public final static Property Mobile = new Property(9, String.class, "mobile", false, "MOBILE");
        public final static Property Email = new Property(10, String.class, "email", false, "EMAIL");
        public final static Property OrganizeName = new Property(11, String.class, "organizeName", false, "ORGANIZE_NAME");
        public final static Property PositionName = new Property(12, String.class, "positionName", false, "POSITION_NAME");
        /**
         * Column names are the field names in upper snake case; for example, customClgBgUrl
         * becomes CUSTOM_CLG_BG_URL and qq becomes QQ.
         */
        public final static Property Qq = new Property(13, String.class, "qq", false, "QQ");
        public final static Property Wechat = new Property(14, String.class, "wechat", false, "WECHAT");
        public final static Property Remark = new Property(15, String.class, "remark", false, "REMARK");
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserInfo.class);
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
