/*
 * Maps ElsScoInfo objects to rows of the ELS_SCO_INFO table, keyed by the text column SCO_ID.
 * Properties gives each field its index, Java type and column name. The same index orders the
 * CREATE TABLE columns, the statement bind positions (index plus one) and the cursor offsets in
 * readEntity. greenDAO calls bindValues to write an entity, and readKey or readEntity to turn a
 * cursor row back into one.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * ELS_SCO_INFO表的数据访问对象
 */
public class ElsScoInfoDao extends AbstractDao<ElsScoInfo, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ELS_SCO_INFO";

    /**
     * Properties of entity ElsScoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks ScoId as the primary key; indexes 0 to 10 must stay in column order.
         */
        public final static Property ScoId = new Property(0, String.class, "scoId", true, "SCO_ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property ScoName = new Property(2, String.class, "scoName", false, "SCO_NAME");
        /**
         * Boolean on the Java side but stored in an INTEGER column.
         */
        public final static Property IsChapter = new Property(3, Boolean.class, "isChapter", false, "IS_CHAPTER");
        public final static Property ShowOrder = new Property(4, String.class, "showOrder", false, "SHOW_ORDER");
        public final static Property VideoUrl = new Property(5, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property LectureUrl = new Property(6, String.class, "lectureUrl", false, "LECTURE_URL");
        public final static Property Lecture = new Property(7, String.class, "lecture", false, "LECTURE");
        public final static Property MinStudyTime = new Property(8, Long.class, "minStudyTime", false, "MIN_STUDY_TIME");
        public final static Property ResourceType = new Property(9, String.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property LaunchFileId = new Property(10, String.class, "launchFileId", false, "LAUNCH_FILE_ID");
    }


    /**
     * Builds a DAO that is not attached to a DaoSession.
     */
    public ElsScoInfoDao(DaoConfig config) {
        super(config);
    }

    public ElsScoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS "ELS_SCO_INFO",
        // so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ELS_SCO_INFO\" (" +
                "\"SCO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: scoId
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"SCO_NAME\" TEXT," + // 2: scoName
                "\"IS_CHAPTER\" INTEGER," + // 3: isChapter
                "\"SHOW_ORDER\" TEXT," + // 4: showOrder
                "\"VIDEO_URL\" TEXT," + // 5: videoUrl
                "\"LECTURE_URL\" TEXT," + // 6: lectureUrl
                "\"LECTURE\" TEXT," + // 7: lecture
                "\"MIN_STUDY_TIME\" INTEGER," + // 8: minStudyTime
                "\"RESOURCE_TYPE\" TEXT," + // 9: resourceType
                "\"LAUNCH_FILE_ID\" TEXT" + // 10: launchFileId
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELS_SCO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ElsScoInfo entity) {
        // The statement is reused between entities and null fields are skipped below. Without
        // clearing, a null field would keep the previous entity's value instead of binding as
        // NULL.
        stmt.clearBindings();

        String scoId = entity.getScoId();
        if (scoId != null) {
            // Bind positions are one-based: property index 0 binds at position 1.
            stmt.bindString(1, scoId);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String scoName = entity.getScoName();
        if (scoName != null) {
            stmt.bindString(3, scoName);
        }

        Boolean isChapter = entity.getIsChapter();
        if (isChapter != null) {
            // Booleans are written as 1 for true and 0 for false.
            stmt.bindLong(4, isChapter ? 1L : 0L);
        }

        String showOrder = entity.getShowOrder();
        if (showOrder != null) {
            stmt.bindString(5, showOrder);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }

        String lectureUrl = entity.getLectureUrl();
        if (lectureUrl != null) {
            stmt.bindString(7, lectureUrl);
        }

        String lecture = entity.getLecture();
        if (lecture != null) {
            stmt.bindString(8, lecture);
        }

        Long minStudyTime = entity.getMinStudyTime();
        if (minStudyTime != null) {
            // Unboxed only after the null check, so a null never reaches bindLong.
            stmt.bindLong(9, minStudyTime);
        }

        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(10, resourceType);
        }

        String launchFileId = entity.getLaunchFileId();
        if (launchFileId != null) {
            stmt.bindString(11, launchFileId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor, so the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ElsScoInfo readEntity(Cursor cursor, int offset) {
        // Any non-zero IS_CHAPTER value reads as true, so 1 gives true and 0 gives false. A NULL
        // column gives null rather than false, and the same holds for every other column.
        ElsScoInfo entity = new ElsScoInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // scoId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scoName
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isChapter
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // showOrder
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lectureUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lecture
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // minStudyTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // resourceType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // launchFileId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ElsScoInfo entity, int offset) {
        // Same mapping as above, but overwrites the fields of an existing instance instead of
        // creating one.
        entity.setScoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScoName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsChapter(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setShowOrder(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLectureUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLecture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMinStudyTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setResourceType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLaunchFileId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * The key is the text scoId the entity already holds, so the SQLite row id from the insert is
     * ignored.
     */
    @Override
    protected String updateKeyAfterInsert(ElsScoInfo entity, long rowId) {
        return entity.getScoId();
    }

    @Override
    public String getKey(ElsScoInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getScoId();
        } else {
            return null;
        }
    }

    /**
     * Returning true allows update calls on these entities.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
