/*
 * Runs the SdsRepository calls against the sds_entry table through Room. Each method takes a
 * Continuation and returns Object, so Kotlin sees a suspend function, and CoroutinesRoom.execute
 * runs the lambda on Room's executor. Reads bind a pooled RoomSQLiteQuery and release it
 * afterwards. Writes use the statements built in the constructor inside a transaction, so a failed
 * write rolls back.
 */
package com.selbevia.origo.api.sds.internal;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

// The DAO of OrigoSdsDatabase, in the shape Room generates (no annotation processor runs here).
public final class OrigoSdsDao implements SdsRepository {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<OrigoSdsEntity> __insertion;
    private final SharedSQLiteStatement __update;
    private final SharedSQLiteStatement __delete;

    public OrigoSdsDao(RoomDatabase db) {
        __db = db;
        __insertion = new EntityInsertionAdapter<OrigoSdsEntity>(db) {
            @Override
            protected String createQuery() {
                // OR REPLACE: key is the primary key, so saving an existing key overwrites that
                // row's timestamp and payload instead of failing.
                return "INSERT OR REPLACE INTO `sds_entry` (`timestamp`,`payload`,`key`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, OrigoSdsEntity entity) {
                // Positions follow the column list above: 1 timestamp, 2 payload, 3 key.
                statement.bindLong(1, entity.getTimestamp());
                statement.bindString(2, entity.getPayload());
                statement.bindString(3, entity.getKey());
            }
        };
        __update = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE `sds_entry` SET `timestamp` = ? WHERE `key` = ?";
            }
        };
        __delete = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `sds_entry` WHERE `key` = ?";
            }
        };
    }

    public static List<Class<?>> emptyEntries() {
        return Collections.emptyList();
    }

    @Override
    public Object loadByKey(String key, Continuation<? super List<OrigoSdsEntity>> continuation) {
        // The 1 is the number of ? arguments; the pooled query is released in the lambda's finally
        // once the cursor is done.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `sds_entry` WHERE `key` = ?", 1);
        query.bindString(1, key);
        // false: a read needs no transaction; the cancellation signal lets a cancelled coroutine
        // abort the running query.
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
            try (Cursor c = DBUtil.query(__db, query, false, null)) {
                // key is the primary key, so the list holds at most one entity; an unknown key
                // gives an empty list.
                List<OrigoSdsEntity> result = new ArrayList<>();
                while (c.moveToNext()) {
                    // Columns are looked up by name, so their order in SELECT * does not matter; a
                    // missing column throws.
                    result.add(new OrigoSdsEntity(c.getLong(c.getColumnIndexOrThrow("timestamp")),
                            c.getString(c.getColumnIndexOrThrow("payload")), c.getString(c.getColumnIndexOrThrow("key"))));
                }
                return result;
            } finally {
                query.release();
            }
        }, continuation);
    }

    // the newest payloads stored under the key, at most `value` of them
    @Override
    public Object queryValue(int value, String key, Continuation<? super List<String>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT `payload` FROM `sds_entry` WHERE `key` = ? ORDER BY `timestamp` DESC LIMIT ?", 2);
        query.bindString(1, key);
        // Bound as the LIMIT: 0 yields an empty list, and since key is unique any value of 1 or
        // more yields at most one payload.
        query.bindLong(2, value);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
            try (Cursor c = DBUtil.query(__db, query, false, null)) {
                List<String> result = new ArrayList<>();
                while (c.moveToNext()) {
                    result.add(c.getString(0));
                }
                return result;
            } finally {
                query.release();
            }
        }, continuation);
    }

    @Override
    public Object deleteByKey(String key, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            // The shared statement is reused between calls; the outer finally hands it back even
            // when the delete throws.
            SupportSQLiteStatement statement = __delete.acquire();
            statement.bindString(1, key);
            try {
                __db.beginTransaction();
                try {
                    // 0 when no row has the key, otherwise 1, since key is the primary key.
                    int rows = statement.executeUpdateDelete();
                    // Marked before endTransaction so the delete commits; an exception skips it
                    // and endTransaction rolls back.
                    __db.setTransactionSuccessful();
                    return rows;
                } finally {
                    __db.endTransaction();
                }
            } finally {
                __delete.release(statement);
            }
        }, continuation);
    }

    @Override
    public Object saveAll(OrigoSdsEntity[] entities, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            __db.beginTransaction();
            try {
                // Row ids come back in array order; an empty array gives an empty list, and of two
                // entities with one key the later replaces the earlier.
                List<Long> ids = __insertion.insertAndReturnIdsList(Arrays.asList(entities));
                __db.setTransactionSuccessful();
                return ids;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object updateValue(int value, String key, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            SupportSQLiteStatement statement = __update.acquire();
            // The int is widened to fit the Long timestamp column.
            statement.bindLong(1, value);
            statement.bindString(2, key);
            try {
                __db.beginTransaction();
                try {
                    int rows = statement.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return rows;
                } finally {
                    __db.endTransaction();
                }
            } finally {
                __update.release(statement);
            }
        }, continuation);
    }
}
