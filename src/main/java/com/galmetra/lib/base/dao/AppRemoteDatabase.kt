/*
 * Keeps a separate Room database file for each logged-in user, holding course study logs, stored
 * exam answers and course study records at schema version 3. getInstance works out the file name
 * from the current user id on every call. When that name differs from the open database's name, it
 * builds a new instance, so changing users moves later calls to that user's file. The two
 * migrations add the tables that versions 2 and 3 introduced, so an older file is upgraded step by
 * step when it is opened.
 */
package com.galmetra.lib.base.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.galmetra.lib.base.BaseApplication
import com.galmetra.lib.base.GlobalData

@Database(
    entities = [CourseStudyLogBean::class, ExamAnswerStorageBean::class, CourseStudyRecordBean::class],
    version = 3,
    exportSchema = false
)
abstract class AppRemoteDatabase : RoomDatabase() {

    abstract fun getCourseStudyLogDao(): CourseStudyLogDao
    abstract fun getExamAnswerStorageDao(): ExamAnswerStorageDao
    abstract fun getCourseStudyRecordDao(): CourseStudyRecordDao

    companion object {

        @Volatile
        private var INSTANCE: AppRemoteDatabase? = null

        /**
         * Reads GlobalData on every access rather than caching, so it always follows the current
         * user. A null or empty user id throws, which makes getInstance fail before login. For
         * example, user id "42" gives "42_tbc.db".
         */
        private val dbName: String
            get() {
                val userId = GlobalData.getInstance().userInfo?.userId
                if (userId.isNullOrEmpty()) {
                    throw RuntimeException("数据库异常 - 无用户ID")
                }
                return "${userId}_tbc.db"
            }

        fun getInstance(): AppRemoteDatabase {
            // Rebuild when the current user's database differs from the open one
            if (dbName != INSTANCE?.openHelper?.databaseName) {
                // On the first call INSTANCE is null, so the open name is null and can never equal
                // dbName; that first call is built here as well.
                synchronized(AppRemoteDatabase::class.java) {
                    INSTANCE = buildDatabase()
                }
            }
            return INSTANCE ?: synchronized(AppRemoteDatabase::class.java) {
                buildDatabase().also { INSTANCE = it }
            }
        }

        private fun buildDatabase(): AppRemoteDatabase {
            // allowMainThreadQueries stops Room from throwing when DAO calls run on the UI thread.
            // The migrations chain 1→2→3, so a version-1 file reaches 3.
            return Room.databaseBuilder(
                BaseApplication.context,
                AppRemoteDatabase::class.java,
                dbName
            ).addMigrations(MIGRATION_1_2, MIGRATION_2_3).allowMainThreadQueries().build()
        }

        /**
         * Creates exam_answer_storage keyed by examId. After migrating, Room checks that the table
         * matches the ExamAnswerStorageBean entity, so the two must change together.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS exam_answer_storage " +
                            "( examId TEXT PRIMARY KEY NOT NULL, examAnswer TEXT NOT NULL)"
                )
            }
        }

        /**
         * The composite key on courseId and resourceId matches the primaryKeys declared on
         * CourseStudyRecordBean. Room validates this table against that entity after the upgrade.
         */
        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS course_study_record " +
                            "( courseId TEXT NOT NULL, resourceId TEXT NOT NULL, currentPosition INT NOT NULL, " +
                            "PRIMARY KEY ( 'courseId', 'resourceId'))"
                )
            }
        }
    }
}
