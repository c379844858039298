/*
 * greenDAO open helper whose upgrade drops and recreates the tables.
 */
package com.galmetra.android.defaults.app.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.defaults.app.mapper.DaoMaster;

/**
 * Opens "tbc.db"; a schema change rebuilds the tables (they hold copies of server data and events
 * not yet sent).
 */
public class UpgradeOpenHelper extends DaoMaster.OpenHelper {

    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change, from any old version, drops every existing table and recreates them
        // empty. All stored rows are lost and no data is migrated.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
    }
}
