/*
 * Holds one app-wide Room database file, local_database, with the NetworkLocalLogBean table.
 * Callers reach it only through the companion's getInstance, which builds the database on first
 * use and caches it in a volatile field.
 */
package com.galmetra.lib.base.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.galmetra.lib.base.BaseApplication

@Database(entities = [NetworkLocalLogBean::class], version = 1, exportSchema = false)
abstract class AppLocalDatabase : RoomDatabase() {

    /**
     * Room generates this DAO's implementation at build time; get it from the getInstance()
     * result.
     */
    abstract fun getNetworkLocalLogDao(): NetworkLocalLogDao
    companion object {

        @Volatile
        private var INSTANCE: AppLocalDatabase? = null

        fun getInstance(): AppLocalDatabase {
            return INSTANCE ?: synchronized(AppLocalDatabase::class.java) {
                buildDatabase().also { INSTANCE = it }
            }
        }

        private fun buildDatabase(): AppLocalDatabase {
            return Room.databaseBuilder(
                BaseApplication.context,
                AppLocalDatabase::class.java,
                "local_database"
            ).build()
        }
    }
}
