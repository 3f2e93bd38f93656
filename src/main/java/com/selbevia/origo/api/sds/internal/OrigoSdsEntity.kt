package com.selbevia.origo.api.sds.internal

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One secure-storage entry: when it was written, its encrypted payload and its encoded key. */
@Entity(tableName = OrigoSdsEntity.TABLE)
data class OrigoSdsEntity(
    @ColumnInfo(name = "timestamp") val timestamp: Long,
    @ColumnInfo(name = "payload") val payload: String,
    @PrimaryKey @ColumnInfo(name = "key") val key: String
) {
    companion object {
        const val TABLE = "sds_entry"
    }
}
