/*
 * Lazily opens the "tbc.db" database through UpgradeOpenHelper and keeps one shared DaoSession
 * over it in static fields. getDaoSession returns that session. releaseDaoSession empties its
 * caches and closes the database, so the next getDaoSession opens a fresh one.
 */
package com.galmetra.android.defaults.app.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.defaults.app.mapper.DaoMaster;
import com.galmetra.android.defaults.app.mapper.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * DaoSession工具类
 */
public class DaoSessionUtil {
    private static DaoSession sDaoSession;
    private static SQLiteDatabase db = null;

    private DaoSessionUtil() {

    }

    public static DaoSession getDaoSession() {
        if (sDaoSession == null) {
            UpgradeOpenHelper helper = new UpgradeOpenHelper(new GreenDaoContext(), "tbc.db", null);
            db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            sDaoSession = daoMaster.newSession();

            // Turns on greenDAO's logging of built SQL and bound values when the first session is
            // made.
            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;

        }
        return sDaoSession;
    }

    public static void releaseDaoSession() {
        if (sDaoSession != null) {
            sDaoSession.clear();
            sDaoSession = null;
        }
        if (db != null && db.isOpen()) {
            db.close();
            db = null;
        }
    }
}
