/*
 * Writes rows through two local stores and reads them back: the greenDAO session from
 * DaoSessionUtil and the Room AppLocalDatabase. The Room database is opened through its raw SQLite
 * helper. The first test releases the session between writing and reading, so the reads go to the
 * stored tables. release runs after each test so no session carries over to the next one.
 */
package com.galmetra.android.defaults.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galmetra.android.defaults.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecordDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The greenDAO database "tbc.db", the Room database "local_database". */
@RunWith(RobolectricTestRunner.class)
public class GreenDaoTest {

    @After
    public void release() {
        // The next getDaoSession call then opens a new session.
        DaoSessionUtil.releaseDaoSession();
    }

    @Test
    public void rowsSurviveANewSessionAndAreFoundByColumn() {
        ElsScoStudyRecord record = new ElsScoStudyRecord();
        record.setScoId("s1");
        record.setCourseId("c1");
        record.setCurrentPosition(42);
        record.setStudyComplete(false);
        // insertOrReplace overwrites a record with the same key instead of failing on a duplicate.
        DaoSessionUtil.getDaoSession().getElsScoStudyRecordDao().insertOrReplace(record);
        DaoSessionUtil.getDaoSession().getElsScoInfoDao().insert(new ElsScoInfo("sco9"));
        // Releasing here means the reads below use a new session, so they come from the stored
        // rows rather than from objects the old session still held.
        DaoSessionUtil.releaseDaoSession();

        // unique() expects at most one row with course c1.
        ElsScoStudyRecord read = DaoSessionUtil.getDaoSession().getElsScoStudyRecordDao().queryBuilder()
                .where(ElsScoStudyRecordDao.Properties.CourseId.eq("c1")).unique();
        assertEquals(Integer.valueOf(42), read.getCurrentPosition());
        assertEquals(Boolean.FALSE, read.getStudyComplete());
        // totalTime was never set, so it reads back as null rather than zero.
        assertNull(read.getTotalTime());
        assertEquals("sco9", DaoSessionUtil.getDaoSession().getElsScoInfoDao().load("sco9").getScoId());
    }

    @Test
    public void theLocalRoomDatabaseHoldsNetworkLogs() {
        // Goes past Room's DAOs to its open helper, so the row is written and queried with plain
        // SQL.
        androidx.sqlite.db.SupportSQLiteDatabase db = com.galmetra.lib.base.dao.AppLocalDatabase.Companion.getInstance()
                .getOpenHelper().getWritableDatabase();
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("url", "user/get.do");
        row.put("requestMethod", "POST");
        row.put("requestHeaders", "");
        row.put("requestBody", "{}");
        row.put("responseBody", "{\"traceId\": \"t1\"}");
        row.put("traceId", "t1");
        row.put("errorMsg", "");
        row.put("timestamp", 1L);
        // daoID is not supplied; the table generates it, and the first row in the table reads back
        // as 1.
        db.insert("network_local_log", android.database.sqlite.SQLiteDatabase.CONFLICT_ABORT, row);
        // The url is passed as a bind argument, not spliced into the SQL.
        android.database.Cursor c = db.query("SELECT daoID, traceId FROM network_local_log WHERE url = ?", new Object[]{"user/get.do"});
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        assertEquals("t1", c.getString(1));
        c.close();
    }
}
