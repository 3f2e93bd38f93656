package com.selbevia.origo.api.sds.internal

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/** The SDK's secure-storage database (one table of encrypted entries); Room's `_Impl` implements it. */
@Database(entities = [OrigoSdsEntity::class], version = 1, exportSchema = false)
abstract class OrigoSdsDatabase : RoomDatabase() {
    abstract fun getDao(): SdsRepository

    // the generated Impl of this database has no clearAllTables: empty every table of the schema
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        val tables = db.query(
            "SELECT name FROM sqlite_master WHERE type = ? AND name NOT IN (?, ?, ?)",
            arrayOf("table", "android_metadata", "room_master_table", "sqlite_sequence")
        ).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
        tables.forEach { db.execSQL("DELETE FROM `${it.replace("`", "``")}`") }
    }

    companion object {
        @Volatile
        private var instance: OrigoSdsDatabase? = null

        fun getInstance(context: Context): OrigoSdsDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, OrigoSdsDatabase::class.java, "origo_sds.db")
                .build().also { instance = it }
        }
    }
}
