/*
 * Supplies the concrete Room database for the SDS repository. It hands out a lazily built
 * repository and an invalidation tracker over one table. It also builds an open helper whose
 * delegate creates, drops and validates that table and forwards lifecycle events to the registered
 * RoomDatabase callbacks. Every SQL statement, table name, column name and schema hash is built at
 * run time by decoder routines that turn packed int or char data into strings; they resolve their
 * helper methods by reflection and cache them in ResourceLoader.methodCache under fixed integer
 * keys. When a connection opens, the delegate's onOpen stores the database, then initialises the
 * tracker, and only then notifies callbacks.
 */
package com.selbevia.origo.api.sds.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.loader.ResourceLoader;

import com.guard.cipher.BlockCipher;
import com.guard.cipher.IndexCursor;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final subclass of OrigoSdsDatabase. RoomDatabase calls createOpenHelper and
 * createInvalidationTracker while the database is being built, and consults the migration and
 * converter hooks at the end. Callers reach data only through getDao, while the static accessors
 * below let the anonymous open-helper delegate reach this instance's inherited state.
 */
public final class OrigoSdsDatabase_Impl extends OrigoSdsDatabase {

    /**
     * Volatile so that the unsynchronized first check in getDao sees a fully constructed
     * repository published by another thread; without it, double-checked locking could hand out an
     * object whose constructor writes are not yet visible.
     */
    private volatile SdsRepository dao;
    private static int SEED;
    /**
     * Key bytes consumed by decodeString. initStatics sets this to an empty array, so decodeString
     * can run without indexing it only when it is asked for a single byte, which is what a count
     * of 0 yields.
     */
    private static byte[] KEY_BYTES;
    /**
     * Bookkeeping counters rewritten throughout the class. Each update stores a sum modulo 128, so
     * every value stays within 0..127. indexA and indexB are touched by the block decoder and
     * stateA and stateB by the accessors and overrides; the anonymous delegate declares its own
     * stateA to stateD, which shadow these inside it.
     */
    private static int indexA = 0, indexB = 1, stateA = 0, stateB = 1;
    /**
     * Key words for decodeStrings. Before use, each entry is passed through a reflective
     * int-to-int helper, and the array starts out empty.
     */
    private static int[] KEY_INTS = new int[0];
    static {
        // Runs once during class initialisation, so KEY_BYTES and SEED are assigned before any
        // decoder in this class can read them.
        initStatics();
    }

    /**
     * Gives the delegate's onOpen the callback list. It returns the field's current reference
     * without copying, and that reference may be null, which the caller checks before iterating.
     */
    static List openCallbacks(OrigoSdsDatabase_Impl impl) {
        int counter = stateB;
        stateA = (counter + 113) % 128;
        List callbacks = impl.mCallbacks;
        int next = counter + 109;
        stateA = next % 128;
        if (next % 2 != 0) {
            int unused = 72 / 0;
        }
        return callbacks;
    }

    /**
     * Stores the opened connection into mDatabase and returns the same reference. onOpen calls
     * this before initTracker, so the database object already points at the live connection when
     * the tracker is set up and when callbacks run.
     */
    static SupportSQLiteDatabase attachDatabase(OrigoSdsDatabase_Impl impl, SupportSQLiteDatabase database) {
        int parity = stateB + 33;
        stateA = parity % 128;
        int remainder = parity % 2;
        impl.mDatabase = database;
        if (remainder != 0) {
            throw null;
        }
        stateA = (stateB + 99) % 128;
        return database;
    }

    /**
     * Same kind of accessor as openCallbacks, used by the delegate's onCreate. The list reference
     * is returned as it is, so callers iterate the live list.
     */
    static List createCallbacks(OrigoSdsDatabase_Impl impl) {
        int next = stateA + 43;
        int counter = next % 128;
        stateB = counter;
        int remainder = next % 2;
        List callbacks = impl.mCallbacks;
        if (remainder == 0) {
            int unused = 47 / 0;
        }
        counter += 79;
        stateA = counter % 128;
        return callbacks;
    }

    /**
     * Hands the connection to internalInitInvalidationTracker on the outer instance. onOpen calls
     * it after attachDatabase and before the open callbacks, so callbacks find the tracker ready.
     */
    static void initTracker(OrigoSdsDatabase_Impl impl, SupportSQLiteDatabase database) {
        stateA = (stateB + 113) % 128;
        impl.internalInitInvalidationTracker(database);
        int parity = stateA + 65;
        stateB = parity % 128;
        if (parity % 2 == 0) {
            throw null;
        }
    }

    /**
     * Callback-list accessor used by dropAllTables, which notifies each callback of a destructive
     * migration after running its drop statement.
     */
    static List dropCallbacks(OrigoSdsDatabase_Impl impl) {
        int counter = stateB;
        stateA = (counter + 123) % 128;
        List callbacks = impl.mCallbacks;
        stateA = (counter + 11) % 128;
        return callbacks;
    }

    // Decodes packed block data into a string of the given length, stored in result[0].
    private static void decodeStrings(int[] data, int length, Object[] result) {
        // Reads data two ints at a time and turns each pair into four chars using a 16-round block
        // transform keyed by KEY_INTS, then returns the first length chars through result[0].
        // Every decoder here uses that out-parameter convention. Any exception from the reflective
        // helpers is rethrown unchanged through sneakyThrow, so the method declares none.
        try {
            // Holds the running halves (left, right) and the int index of the current pair. The
            // same object is passed to the reflective helpers, which read and update it.
            BlockCipher cipher = new BlockCipher();
            // Scratch space for the four 16-bit chars of the pair being processed.
            char[] block = new char[4];
            // Two chars per input int, since each 32-bit word splits into a high and a low 16-bit
            // half; for example, four ints give eight chars.
            char[] output = new char[data.length * 2];
            int[] keys = KEY_INTS;
            // The first pass maps each key word through the reflective helper. Its result is used
            // below only for the key count, because the second pass maps the same KEY_INTS again
            // into source.
            if (keys != null) {
                int keyCount = keys.length;
                int[] mapped = new int[keyCount];
                int index = 0;
                while (index < keyCount) {
                    int key = keys[index];
                    int value;
                    try {
                        Object[] args = {key};
                        Map cache = ResourceLoader.methodCache;
                        // Reflective lookups are cached by integer key. The class load and
                        // getMethod run only while the cache has no entry for that key, and later
                        // calls reuse the stored Method.
                        Object method = cache.get(-912037765);
                        if (method == null) {
                            int classId = 1199 - Color.red(0);
                            char classKey = (char) TextUtils.getOffsetAfter("", 0);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            // The three loadClass arguments come from platform calls on constant
                            // inputs; for example, Color.red(0) is 0, so the first argument is
                            // 1199. The returned Class is used only to look up a static method.
                            Class type = (Class) ResourceLoader.loadClass(classId, classKey,
                                    (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 20);
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            // The method name comes from decodeString with a count of 0, so a
                            // single byte is produced and KEY_BYTES is never indexed.
                            decodeString(first, second, (byte) second, name);
                            method = type.getMethod((String) name[0], int.class);
                            cache.put(-912037765, method);
                        }
                        // Invoking with a null receiver means the helper is static. The boxed
                        // Integer it returns is unboxed into the mapped key.
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        // Reflection wraps the helper's own exception in an
                        // InvocationTargetException, so rethrowing getCause() surfaces the
                        // original. Any throwable without a cause, such as a lookup failure, is
                        // rethrown as it is.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    mapped[index] = value;
                    index++;
                    indexA = (indexB + 117) % 128;
                }
                keys = mapped;
            }
            // The round keys take their length from the mapped key array. The arraycopy below
            // copies exactly that many entries, and the lengths agree because both passes map the
            // same KEY_INTS.
            int totalKeys = keys.length;
            int[] roundKeys = new int[totalKeys];
            int[] source = KEY_INTS;
            if (source != null) {
                indexA = (indexB + 31) % 128;
                int sourceCount = source.length;
                int[] mapped = new int[sourceCount];
                for (int index = 0; index < sourceCount; index++) {
                    indexA = (indexB + 49) % 128;
                    int key = source[index];
                    int value;
                    try {
                        Object[] args = {key};
                        Map cache = ResourceLoader.methodCache;
                        Object method = cache.get(-912037765);
                        if (method == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            // Same lookup as in the first pass, with the loadClass arguments
                            // computed differently. Whichever pass misses first fills cache entry
                            // -912037765, and the other reuses it.
                            Class type = (Class) ResourceLoader.loadClass((elapsedRealtimeNanos < 0L ? -1
                                    : elapsedRealtimeNanos == 0L ? 0 : 1) + 1198,
                                    (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                    20 - View.MeasureSpec.getMode(0));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeString(first, second, (byte) second, name);
                            method = type.getMethod((String) name[0], int.class);
                            cache.put(-912037765, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    mapped[index] = value;
                }
                source = mapped;
            }
            System.arraycopy(source, 0, roundKeys, 0, totalKeys);
            // cipher.index counts ints, not pairs. This method assigns it only here, so the loop
            // relies on the reflective helpers, which receive cipher, to move it forward until it
            // reaches data.length.
            cipher.index = 0;
            while (true) {
                int position = cipher.index;
                if (position < data.length) {
                    indexA = (indexB + 67) % 128;
                    int word = data[position];
                    // Splitting a word and rejoining it reproduces the word exactly. For data[i] =
                    // 0x00410042, high1 is 0x0041, low1 is 0x0042, and left becomes 0x00410042
                    // again; right likewise becomes data[i + 1].
                    char high1 = block[0] = (char) (word >> 16);
                    char low1 = block[1] = (char) word;
                    char high2 = block[2] = (char) (data[position + 1] >> 16);
                    position++;
                    char low2 = block[3] = (char) data[position];
                    cipher.left = (high1 << 16) + low1;
                    cipher.right = (high2 << 16) + low2;
                    // The round keys are permuted before the rounds and again after the final
                    // step. Each pair therefore starts from the key order the previous pair left
                    // behind, and changing either call changes all later output.
                    BlockCipher.permuteKeys(roundKeys);
                    // Sixteen rounds consume roundKeys[0] to roundKeys[15]. In each round, left is
                    // xored with its round key and mixed by roundFunction, and a reflective helper
                    // combines the result with the cipher state. The halves then swap, so the
                    // helper's result becomes the new right.
                    for (int round = 0; round < 16; round++) {
                        int mixed = BlockCipher.roundFunction(cipher.left ^= roundKeys[round]);
                        int value;
                        try {
                            // The helper's parameters are (Object, int, Object, Object), so the
                            // mixed value must sit in slot 1 and the cipher state in the other
                            // three slots.
                            Object[] args = new Object[4];
                            args[3] = cipher;
                            args[2] = cipher;
                            args[1] = mixed;
                            args[0] = cipher;
                            Map cache = ResourceLoader.methodCache;
                            Object method = cache.get(-290645099);
                            if (method == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                int classId = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1271;
                                char classKey = (char) (52673 - View.resolveSizeAndState(0, 0, 0));
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class) ResourceLoader.loadClass(classId, classKey,
                                        18 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)))
                                        .getMethod("", Object.class, int.class, Object.class, Object.class);
                                cache.put(-290645099, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        cipher.left = cipher.right;
                        cipher.right = value;
                    }
                    // The final step swaps the halves once more and xors them with roundKeys[16]
                    // and roundKeys[17], so the key array must hold at least 18 entries.
                    int left = cipher.left;
                    int right = cipher.right;
                    int newRight = left ^ roundKeys[16];
                    cipher.right = newRight;
                    int newLeft = right ^ roundKeys[17];
                    cipher.left = newLeft;
                    // The unsigned shift keeps only the top 16 bits; for example, 0x80000001 >>>
                    // 16 is 0x8000. Each int therefore lands as two chars, high half first.
                    block[0] = (char) (newLeft >>> 16);
                    block[1] = (char) newLeft;
                    block[2] = (char) (newRight >>> 16);
                    block[3] = (char) newRight;
                    BlockCipher.permuteKeys(roundKeys);
                    // A pair starting at int index i fills output[2i] to output[2i + 3], exactly
                    // the char slots that belong to data[i] and data[i + 1].
                    int current = cipher.index;
                    output[current * 2] = block[0];
                    output[current * 2 + 1] = block[1];
                    output[current * 2 + 2] = block[2];
                    output[current * 2 + 3] = block[3];
                    try {
                        Object[] args = {cipher, cipher};
                        Map cache = ResourceLoader.methodCache;
                        Object method = cache.get(-1411366379);
                        if (method == null) {
                            int classId = (ViewConfiguration.getScrollBarSize() >> 8) + 848;
                            char classKey = (char) (63478 - TextUtils.getCapsMode("", 0, 0));
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class type = (Class) ResourceLoader.loadClass(classId, classKey,
                                    17 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                            // Here the count is (byte) (first - 1), which is 0, so decodeString
                            // again returns a single byte, this time from base 1 instead of 0.
                            byte first = (byte) 1;
                            byte second = (byte) (first - 1);
                            Object[] name = new Object[1];
                            decodeString(first, second, (byte) second, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            cache.put(-1411366379, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Goes back to the loop test, which re-reads cipher.index as just updated
                        // by the helper to decide whether another pair remains.
                        continue;
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                }
                // Only the first length chars are kept, which drops trailing chars of the last
                // pair. A length greater than data.length * 2 would make the String constructor
                // throw.
                result[0] = new String(output, 0, length);
                return;
            }
        } catch (Throwable thrown) {
            // Passes any Throwable on without wrapping, so callers see the exact exception type
            // even though nothing is declared.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a short byte sequence against KEY_BYTES into result[0].
    private static void decodeString(byte base, int offset, short count, Object[] result) {
        // Builds count * 2 + 1 bytes. The first byte is 66 minus base, and each later byte
        // subtracts the next KEY_BYTES entry from the running value, reading from index 4 - 2 *
        // offset onward. For example, count 2 gives five bytes and offset 0 starts reading at
        // index 4.
        int position = 3 - offset * 2;
        int size = count * 2 + 1;
        int value = 66 - base;
        final byte[] keyBytes = OrigoSdsDatabase_Impl.KEY_BYTES;
        final byte[] bytes = new byte[size];
        int index;
        // Without a key array, the starting value is shifted by position minus size instead. The
        // loop then cannot read any key byte, so this case only suits a single-byte result (count
        // 0).
        if (keyBytes == null) {
            value = position + -size;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            final int next = index + 1;
            bytes[index] = (byte) value;
            if (next == size) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to a
                // char in 0..255 by its unsigned value; for example, byte -1 becomes char 255.
                result[0] = new String(bytes, 0);
                return;
            }
            position++;
            value += -keyBytes[position];
            index = next;
        }
    }

    /**
     * Called from the static initializer, so the key array and the seed are set before any
     * decoding in this class can start.
     */
    static void initStatics() {
        KEY_BYTES = new byte[0];
        SEED = 168;
    }


    @Override
    public final SdsRepository getDao() {
        // Fast path without locking once the repository exists; the volatile field ensures the
        // instance read here is fully built.
        if (this.dao != null) {
            return this.dao;
        }
        // The second check inside the lock stops two threads that both saw null from each building
        // a repository: the first to enter creates it, and the other returns that same instance.
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new OrigoSdsDao(this);
            }
            return this.dao;
        }
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // No shadow-table or view mappings are given, so the tracker observes its single named
        // table directly.
        HashMap tableMap = new HashMap<>(0);
        HashMap viewMap = new HashMap<>(0);
        int[] data = {};
        int length = TextUtils.lastIndexOf("", '0', 0, 0) + 12;
        String[] tables = new String[1];
        Object[] decoded = new Object[1];
        // The tracked table name is decoded by decodeStrings. Interning returns the canonical
        // String instance for that text.
        decodeStrings(data, length, decoded);
        tables[0] = ((String) decoded[0]).intern();
        // Passing this lets the tracker run its queries on this database once initTracker has set
        // it up during onOpen.
        InvalidationTracker tracker = new InvalidationTracker(this, tableMap, viewMap, tables);
        stateB = (stateA + 41) % 128;
        return tracker;
    }

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Captured in a final local so the anonymous delegate can pass the outer instance to the
        // static accessors above.
        final OrigoSdsDatabase_Impl impl = this;
        // Schema version 1 is the number RoomOpenHelper compares with the version stored in the
        // file to choose between creating, migrating or just opening the database.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {

            // Key bytes read by decodeBytes. initKeys replaces this null with an empty array
            // during the delegate class's initialisation.
            private static byte[] KEY_DATA = null;
            // Starts at 0 and is immediately overwritten with 229 by initKeys. decodeBlocks
            // derives the base it passes to decodeBytes from the low two bits of this value.
            private static int KEY_SEED;
            // Counters for the delegate, kept in 0..127 by their modulo-128 updates; together with
            // stateB to stateD they shadow the outer class's stateA and stateB.
            private static int stateA;
            private static int stateB;
            private static int stateC;
            private static int stateD;
            // Source characters for decodeChars, indexed at offset plus the current position.
            private static char[] CHARS;
            // Fixed seed passed as the third argument to the helper that decodeChars calls for
            // each character.
            private static long longKey;
            // Key words for decodeBlocks, mapped through the same cached int helper as the outer
            // KEY_INTS.
            private static int[] INTS;

            static {
                // KEY_SEED is set before initKeys runs, so the 229 assigned inside initKeys is the
                // value that remains.
                KEY_SEED = 0;
                initKeys();
                stateA = 0;
                stateB = 1;
                stateC = 0;
                stateD = 1;
                CHARS = new char[0];
                longKey = 615341699028892301L;
                INTS = new int[0];
            }

            // Decodes count characters of CHARS starting at offset into result[0].
            private static void decodeChars(char key, int offset, int count, Object[] result) {
                // Produces count chars. Each source char is mapped to a Long by one reflective
                // helper and combined with the position, longKey and key by a second helper, and
                // the result is kept in values. A final pass narrows every value to a char and
                // builds result[0]. The IndexCursor's keyChar serves as the loop index and is
                // moved only by a third helper that takes (cursor, cursor).
                try {
                    IndexCursor cursor = new IndexCursor();
                    // One long per output char, kept wide until the final narrowing pass.
                    long[] values = new long[count];
                    cursor.keyChar = 0;
                    stateB = (stateA + 5) % 128;
                    while (true) {
                        int position = cursor.keyChar;
                        if (position < count) {
                            int parity = stateB + 23;
                            stateA = parity % 128;
                            if (parity % 2 != 0) {
                                char encoded = CHARS[offset % position];
                                Map cache;
                                Long keyValue;
                                try {
                                    Object[] args = {(int) encoded};
                                    cache = ResourceLoader.methodCache;
                                    Object method = cache.get(-719734517);
                                    if (method == null) {
                                        Class type = (Class) ResourceLoader.loadClass(923
                                                - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                                (char) (TextUtils.lastIndexOf("", '0') + 1),
                                                TextUtils.indexOf("", "", 0, 0) + 20);
                                        byte first = (byte) (KEY_DATA[0] - 1);
                                        byte second = (byte) -1;
                                        Object[] name = new Object[1];
                                        decodeBytes(first, second, (byte) (second + 1), name);
                                        method = type.getMethod((String) name[0], int.class);
                                        cache.put(-719734517, method);
                                    }
                                    keyValue = (Long) ((Method) method).invoke(null, args);
                                    keyValue.longValue();
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                long step = cursor.keyChar;
                                long seed = longKey;
                                long decodedValue;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = (int) key;
                                    args[2] = seed;
                                    args[1] = step;
                                    args[0] = keyValue;
                                    Object method = cache.get(-1040197129);
                                    if (method == null) {
                                        int classId = -1 - ImageFormat.getBitsPerPixel(0);
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        Class type = (Class) ResourceLoader.loadClass(classId,
                                                (char) (13594
                                                - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)),
                                                (android.os.Process.myPid() >> 22) + 17);
                                        Class[] types = new Class[4];
                                        Class<Long> longType = long.class;
                                        types[0] = longType;
                                        types[1] = longType;
                                        types[2] = longType;
                                        types[3] = int.class;
                                        method = type.getMethod("", types);
                                        cache.put(-1040197129, method);
                                    }
                                    decodedValue = (Long) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                values[position] = decodedValue;
                                try {
                                    Object[] args = {cursor, cursor};
                                    Object method = cache.get(-1536256189);
                                    if (method == null) {
                                        int classId = 1139 - ExpandableListView.getPackedPositionType(0L);
                                        char classKey = (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 30530);
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        Class type = (Class) ResourceLoader.loadClass(classId, classKey,
                                                21 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                                        byte second = (byte) -1;
                                        Object[] name = new Object[1];
                                        decodeBytes((byte) 38, second, (byte) (second + 1), name);
                                        method = type.getMethod((String) name[0], Object.class, Object.class);
                                        cache.put(-1536256189, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                    continue;
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                            }
                            // The main path reads the encoded char at offset + position, so offset
                            // + count must not exceed CHARS.length.
                            char encoded = CHARS[offset + position];
                            Map cache;
                            Long keyValue;
                            try {
                                // The char is widened to int for the helper, which was looked up
                                // with an int parameter and returns a boxed Long.
                                Object[] args = {(int) encoded};
                                cache = ResourceLoader.methodCache;
                                Object method = cache.get(-719734517);
                                if (method == null) {
                                    // Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216, so the
                                    // class id here works out to -16776293 + 16777216 = 923.
                                    int classId = -16776293 - Color.rgb(0, 0, 0);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class type = (Class) ResourceLoader.loadClass(classId,
                                            (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                                            (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 19);
                                    byte first = (byte) (KEY_DATA[0] - 1);
                                    byte second = (byte) -1;
                                    Object[] name = new Object[1];
                                    decodeBytes(first, second, (byte) (second + 1), name);
                                    method = type.getMethod((String) name[0], int.class);
                                    cache.put(-719734517, method);
                                }
                                keyValue = (Long) ((Method) method).invoke(null, args);
                                keyValue.longValue();
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            long step = cursor.keyChar;
                            long seed = longKey;
                            long decodedValue;
                            try {
                                // The arguments go in the order (Long, long, long, int): the
                                // mapped value, the position, longKey, and key widened to int. The
                                // helper was looked up with parameter types long, long, long, int,
                                // so invoke unboxes them.
                                Object[] args = new Object[4];
                                args[3] = (int) key;
                                args[2] = seed;
                                args[1] = step;
                                args[0] = keyValue;
                                Object method = cache.get(-1040197129);
                                if (method == null) {
                                    Class type = (Class) ResourceLoader.loadClass(TextUtils.getOffsetAfter("", 0),
                                            (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 13594),
                                            TextUtils.indexOf("", '0') + 18);
                                    Class[] types = new Class[4];
                                    Class<Long> longType = long.class;
                                    types[0] = longType;
                                    types[1] = longType;
                                    types[2] = longType;
                                    types[3] = int.class;
                                    method = type.getMethod("", types);
                                    cache.put(-1040197129, method);
                                }
                                decodedValue = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            // The result is stored at the current position before the cursor
                            // helper moves keyChar, so each value lands in its own slot.
                            values[position] = decodedValue;
                            try {
                                Object[] args = {cursor, cursor};
                                Object method = cache.get(-1536256189);
                                if (method == null) {
                                    Class type = (Class) ResourceLoader.loadClass(1139 - View.MeasureSpec.getMode(0),
                                            (char) (30530 - Color.green(0)), 20 - KeyEvent.normalizeMetaState(0));
                                    byte second = (byte) -1;
                                    Object[] name = new Object[1];
                                    decodeBytes((byte) 38, second, (byte) (second + 1), name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    cache.put(-1536256189, method);
                                }
                                ((Method) method).invoke(null, args);
                                // continue makes the loop re-read cursor.keyChar, so the loop ends
                                // only once the helper has advanced it to count.
                                continue;
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                        }
                        // The narrowing pass resets the same cursor to zero, which is valid only
                        // because the first loop has finished with it.
                        char[] chars = new char[count];
                        cursor.keyChar = 0;
                        while (true) {
                            int current = cursor.keyChar;
                            if (current < count) {
                                // Narrowing to char keeps the low 16 bits; for example, a value of
                                // 0x10041 becomes char 0x0041.
                                chars[current] = (char) (int) values[current];
                                try {
                                    Object[] args = {cursor, cursor};
                                    Map cache = ResourceLoader.methodCache;
                                    Object method = cache.get(-1536256189);
                                    if (method == null) {
                                        // 16778355 - 16777216 = 1139, the same base class id the
                                        // other lookups under cache key -1536256189 start from.
                                        Class type = (Class) ResourceLoader.loadClass(Color.rgb(0, 0, 0) + 16778355,
                                                (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 30530),
                                                (ViewConfiguration.getScrollBarSize() >> 8) + 20);
                                        byte second = (byte) -1;
                                        Object[] name = new Object[1];
                                        decodeBytes((byte) 38, second, (byte) (second + 1), name);
                                        method = type.getMethod((String) name[0], Object.class, Object.class);
                                        cache.put(-1536256189, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                    continue;
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                            }
                            // All count chars are used, with no length cut, unlike the block
                            // decoders.
                            result[0] = new String(chars);
                            return;
                        }
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Decodes packed block data against INTS into a string of the given length, stored in result[0].
            private static void decodeBlocks(int[] data, int length, Object[] result) {
                // Applies the same 16-round pair transform as the outer decodeStrings, but keyed
                // by this class's INTS and using decodeBytes for method names. Output sizing and
                // the final cut to length behave the same way.
                try {
                    BlockCipher cipher = new BlockCipher();
                    char[] block = new char[4];
                    char[] output = new char[data.length * 2];
                    int[] keys = INTS;
                    if (keys != null) {
                        int keyCount = keys.length;
                        int[] mapped = new int[keyCount];
                        stateB = (stateA + 117) % 128;
                        int index = 0;
                        while (index < keyCount) {
                            int parity = stateA + 121;
                            stateB = parity % 128;
                            // Both branches map keys[index] through the helper cached under
                            // -912037765. They differ in how they would compute the loadClass
                            // arguments on a cache miss.
                            if (parity % 2 == 0) {
                                int key = keys[index];
                                int value;
                                try {
                                    Object[] args = {key};
                                    Map cache = ResourceLoader.methodCache;
                                    Object method = cache.get(-912037765);
                                    if (method == null) {
                                        int classId = 1199 - (ViewConfiguration.getScrollBarSize() >> 8);
                                        char classKey = (char) Color.red(0);
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        Class type = (Class) ResourceLoader.loadClass(classId, classKey,
                                                21 - (currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1));
                                        // KEY_SEED is 229 after initKeys, and 229 & 3 is 1, so
                                        // decodeBytes receives base 1, offset -1 and count 0.
                                        byte first = (byte) (KEY_SEED & 3);
                                        byte second = (byte) -first;
                                        Object[] name = new Object[1];
                                        decodeBytes(first, second, (byte) (second + 1), name);
                                        method = type.getMethod((String) name[0], int.class);
                                        cache.put(-912037765, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                mapped[index] = value;
                            } else {
                                int key = keys[index];
                                int value;
                                try {
                                    Object[] args = {key};
                                    Map cache = ResourceLoader.methodCache;
                                    Object method = cache.get(-912037765);
                                    if (method == null) {
                                        Class type = (Class) ResourceLoader.loadClass(1199
                                                - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                                (char) TextUtils.getTrimmedLength(""), View.MeasureSpec.getSize(0) + 20);
                                        byte first = (byte) (KEY_SEED & 3);
                                        byte second = (byte) -first;
                                        Object[] name = new Object[1];
                                        decodeBytes(first, second, (byte) (second + 1), name);
                                        method = type.getMethod((String) name[0], int.class);
                                        cache.put(-912037765, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                mapped[index] = value;
                                index++;
                            }
                        }
                        keys = mapped;
                    }
                    // As in decodeStrings, the mapped key count sizes roundKeys, and the second
                    // mapping of INTS supplies their contents.
                    int totalKeys = keys.length;
                    int[] roundKeys = new int[totalKeys];
                    int[] source = INTS;
                    if (source != null) {
                        int sourceCount = source.length;
                        int[] mapped = new int[sourceCount];
                        for (int index = 0; index < sourceCount; index++) {
                            int key = source[index];
                            int value;
                            try {
                                Object[] args = {key};
                                Map cache = ResourceLoader.methodCache;
                                Object method = cache.get(-912037765);
                                if (method == null) {
                                    Class type = (Class) ResourceLoader.loadClass((android.os.Process.myPid() >> 22) + 1199,
                                            (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                            20 - (ViewConfiguration.getLongPressTimeout() >> 16));
                                    byte first = (byte) (KEY_SEED & 3);
                                    byte second = (byte) -first;
                                    Object[] name = new Object[1];
                                    decodeBytes(first, second, (byte) (second + 1), name);
                                    method = type.getMethod((String) name[0], int.class);
                                    cache.put(-912037765, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            mapped[index] = value;
                        }
                        source = mapped;
                    }
                    System.arraycopy(source, 0, roundKeys, 0, totalKeys);
                    cipher.index = 0;
                    while (true) {
                        int position = cipher.index;
                        if (position < data.length) {
                            stateB = (stateA + 17) % 128;
                            int word = data[position];
                            char high1 = block[0] = (char) (word >> 16);
                            char low1 = block[1] = (char) word;
                            char high2 = block[2] = (char) (data[position + 1] >> 16);
                            position++;
                            char low2 = block[3] = (char) data[position];
                            cipher.left = (high1 << 16) + low1;
                            cipher.right = (high2 << 16) + low2;
                            BlockCipher.permuteKeys(roundKeys);
                            for (int round = 0; round < 16; round++) {
                                int mixed = BlockCipher.roundFunction(cipher.left ^= roundKeys[round]);
                                int value;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = cipher;
                                    args[2] = cipher;
                                    args[1] = mixed;
                                    args[0] = cipher;
                                    Map cache = ResourceLoader.methodCache;
                                    Object method = cache.get(-290645099);
                                    if (method == null) {
                                        method = ((Class) ResourceLoader.loadClass(1271 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                                (char) (52672 - TextUtils.indexOf("", '0')),
                                                17 - (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                                                .getMethod("", Object.class, int.class, Object.class, Object.class);
                                        cache.put(-290645099, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                cipher.left = cipher.right;
                                cipher.right = value;
                            }
                            int left = cipher.left;
                            int right = cipher.right;
                            int newRight = left ^ roundKeys[16];
                            cipher.right = newRight;
                            int newLeft = right ^ roundKeys[17];
                            cipher.left = newLeft;
                            block[0] = (char) (newLeft >>> 16);
                            block[1] = (char) newLeft;
                            block[2] = (char) (newRight >>> 16);
                            block[3] = (char) newRight;
                            BlockCipher.permuteKeys(roundKeys);
                            int current = cipher.index;
                            output[current * 2] = block[0];
                            output[current * 2 + 1] = block[1];
                            output[current * 2 + 2] = block[2];
                            output[current * 2 + 3] = block[3];
                            try {
                                Object[] args = {cipher, cipher};
                                Map cache = ResourceLoader.methodCache;
                                Object method = cache.get(-1411366379);
                                if (method == null) {
                                    // 16778064 - 16777216 = 848, the same base id the outer
                                    // decoder uses for cache key -1411366379 before adding its
                                    // shifted term.
                                    Class type = (Class) ResourceLoader.loadClass(Color.rgb(0, 0, 0) + 16778064,
                                            (char) (63478 - (ViewConfiguration.getTouchSlop() >> 8)),
                                            17 - (byte) KeyEvent.getModifierMetaStateMask());
                                    byte first = (byte) 0;
                                    // second is -1 here, so count = second + 1 = 0 and decodeBytes
                                    // yields a single byte.
                                    byte second = (byte) (first - 1);
                                    Object[] name = new Object[1];
                                    decodeBytes(first, second, (byte) (second + 1), name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    cache.put(-1411366379, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue;
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                        }
                        // The output is cut to the requested length, exactly as in decodeStrings.
                        result[0] = new String(output, 0, length);
                        return;
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Decodes a short byte sequence against KEY_DATA into result[0].
            private static void decodeBytes(byte base, byte offset, byte count, Object[] result) {
                // Produces 1 - 3 * count bytes. The first is base + 65, and each later byte adds
                // the next KEY_DATA entry, read from index offset + 5 onward. With count 0, as in
                // every call in this file, one byte results and KEY_DATA is not indexed; count -1
                // would give four bytes.
                int value = base + 65;
                final byte[] keyData = KEY_DATA;
                int position = offset + 4;
                int scaled = count * 3;
                final byte[] bytes = new byte[1 - scaled];
                int last = 0 - scaled;
                int index;
                // Without a key array, the first byte is shifted by last, which is 0 when count is
                // 0.
                if (keyData == null) {
                    index = 0;
                    value = last + value;
                } else {
                    index = 0;
                }
                while (true) {
                    position++;
                    bytes[index] = (byte) value;
                    if (index == last) {
                        result[0] = new String(bytes, 0);
                        return;
                    }
                    index++;
                    value += keyData[position];
                }
            }

            // Called first in the static initializer. It swaps KEY_DATA's null for an empty array
            // and sets KEY_SEED to 229.
            static void initKeys() {
                KEY_DATA = new byte[0];
                KEY_SEED = 229;
            }

            @Override
            public final void createAllTables(SupportSQLiteDatabase database) {
                stateC = (stateD + 99) % 128;
                // The three statements are decoded and run through execSQL in the order listed.
                // Each decodeChars call builds its key, offset and count from platform calls on
                // constant inputs.
                float pointLength = PointF.length(0.0F, 0.0F);
                char firstKey = (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                float complexToFloat = TypedValue.complexToFloat(0);
                int firstOffset = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
                int firstCount = 145 - (ViewConfiguration.getScrollBarSize() >> 8);
                Object[] firstStatement = new Object[1];
                decodeChars(firstKey, firstOffset, firstCount, firstStatement);
                // The decoded text is interned and executed as a single statement; any SQL error
                // propagates out of createAllTables.
                database.execSQL(((String) firstStatement[0]).intern());
                char secondKey = (char) View.getDefaultSize(0, 0);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int secondOffset = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 144;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int secondCount = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 87;
                Object[] secondStatement = new Object[1];
                decodeChars(secondKey, secondOffset, secondCount, secondStatement);
                database.execSQL(((String) secondStatement[0]).intern());
                char thirdKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                int thirdOffset = 233 - TextUtils.getOffsetAfter("", 0);
                // Color.rgb(0, 0, 0) is -16777216, so thirdCount is 16777322 - 16777216 = 106
                // chars.
                int thirdCount = Color.rgb(0, 0, 0) + 16777322;
                Object[] thirdStatement = new Object[1];
                decodeChars(thirdKey, thirdOffset, thirdCount, thirdStatement);
                database.execSQL(((String) thirdStatement[0]).intern());
                stateD = (stateC + 53) % 128;
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase database) {
                int parity = stateC + 69;
                stateD = parity % 128;
                List callbacks;
                if (parity % 2 == 0) {
                    int[] data = {};
                    int length = 59 % View.combineMeasuredStates(0, 0);
                    Object[] statement = new Object[1];
                    decodeBlocks(data, length, statement);
                    database.execSQL(((String) statement[0]).intern());
                    callbacks = OrigoSdsDatabase_Impl.dropCallbacks(impl);
                    if (callbacks == null) {
                        return;
                    }
                } else {
                    int[] data = {};
                    // View.combineMeasuredStates(0, 0) is the bitwise OR of two zeros, so this
                    // statement is 34 chars long.
                    int length = View.combineMeasuredStates(0, 0) + 34;
                    Object[] statement = new Object[1];
                    decodeBlocks(data, length, statement);
                    // The decoded statement runs before the callbacks are fetched; if the list is
                    // null, the method returns without notifying anyone.
                    database.execSQL(((String) statement[0]).intern());
                    callbacks = OrigoSdsDatabase_Impl.dropCallbacks(impl);
                    if (callbacks == null) {
                        return;
                    }
                }
                int check = stateC + 13;
                stateD = check % 128;
                if (check % 2 == 0) {
                    callbacks.iterator();
                    throw null;
                }
                // Each registered callback's onDestructiveMigration runs after the statement has
                // executed, in list order.
                Iterator iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    stateD = (stateC + 53) % 128;
                    ((RoomDatabase.Callback) iterator.next()).onDestructiveMigration(database);
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase database) {
                stateC = (stateD + 71) % 128;
                // RoomOpenHelper calls this after createAllTables when the file is first created.
                // Each registered callback's onCreate then receives the new database in list
                // order.
                List callbacks = OrigoSdsDatabase_Impl.createCallbacks(impl);
                if (callbacks != null) {
                    int parity = stateC + 87;
                    stateD = parity % 128;
                    if (parity % 2 == 0) {
                        callbacks.iterator();
                        throw null;
                    }
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onCreate(database);
                    }
                }
                int check = stateD + 11;
                stateC = check % 128;
                if (check % 2 != 0) {
                    throw null;
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase database) {
                // Order matters here: mDatabase is set first, then the tracker is initialised on
                // that connection, and only then do the callbacks run. This way a callback can
                // already use the RoomDatabase and its tracker.
                OrigoSdsDatabase_Impl.attachDatabase(impl, database);
                OrigoSdsDatabase_Impl.initTracker(impl, database);
                List callbacks = OrigoSdsDatabase_Impl.openCallbacks(impl);
                if (callbacks != null) {
                    int parity = stateC + 109;
                    stateD = parity % 128;
                    if (parity % 2 == 0) {
                        callbacks.iterator();
                        throw null;
                    }
                    // Each callback's onOpen runs in list order with the live connection.
                    Iterator iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        stateD = (stateC + 13) % 128;
                        ((RoomDatabase.Callback) iterator.next()).onOpen(database);
                    }
                }
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase database) {
                // No post-migration work is done; only the counter is updated.
                stateD = (stateC + 99) % 128;
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase database) {
                int parity = stateC + 15;
                stateD = parity % 128;
                int remainder = parity % 2;
                // Removes the FTS synchronisation triggers before a migration runs, so they do not
                // fire while tables are being altered.
                DBUtil.dropFtsSyncTriggers(database);
                if (remainder == 0) {
                    throw null;
                }
                stateC = (stateD + 47) % 128;
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                // Expected columns, keyed by column name; TableInfo.equals later compares this map
                // with what TableInfo.read reports for the stored table.
                AbstractMap columns = new HashMap<>(3);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                char firstKeyChar = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 44693);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                int firstKeyOffset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 339;
                int firstKeyCount = (ViewConfiguration.getLongPressTimeout() >> 16) + 8;
                Object[] firstKeyDecoded = new Object[1];
                decodeChars(firstKeyChar, firstKeyOffset, firstKeyCount, firstKeyDecoded);
                String firstKey = ((String) firstKeyDecoded[0]).intern();
                char firstNameChar = (char) ((android.os.Process.myPid() >> 22) + 44694);
                int firstNameOffset = View.combineMeasuredStates(0, 0) + 339;
                int firstNameCount = 7 - ImageFormat.getBitsPerPixel(0);
                Object[] firstNameDecoded = new Object[1];
                decodeChars(firstNameChar, firstNameOffset, firstNameCount, firstNameDecoded);
                String firstName = ((String) firstNameDecoded[0]).intern();
                int[] firstTypeData = {};
                int firstTypeLength = ExpandableListView.getPackedPositionType(0L) + 7;
                Object[] firstTypeDecoded = new Object[1];
                decodeBlocks(firstTypeData, firstTypeLength, firstTypeDecoded);
                String firstType = ((String) firstTypeDecoded[0]).intern();
                // The arguments are (name, type, notNull, primaryKeyPosition, defaultValue,
                // createdFrom). This first column is NOT NULL and position 1 of the primary key,
                // and createdFrom 1 marks it as declared by an entity.
                columns.put(firstKey, new TableInfo.Column(firstName, firstType, true, 1, null, 1));
                int[] secondKeyData = {};
                int secondKeyLength = Gravity.getAbsoluteGravity(0, 0) + 7;
                Object[] secondKeyDecoded = new Object[1];
                decodeBlocks(secondKeyData, secondKeyLength, secondKeyDecoded);
                String secondKey = ((String) secondKeyDecoded[0]).intern();
                int[] secondNameData = {};
                int secondNameLength = ExpandableListView.getPackedPositionChild(0L) + 8;
                Object[] secondNameDecoded = new Object[1];
                decodeBlocks(secondNameData, secondNameLength, secondNameDecoded);
                String secondName = ((String) secondNameDecoded[0]).intern();
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                char secondTypeChar = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                int secondTypeOffset = TextUtils.indexOf("", '0') + 348;
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int secondTypeCount = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 3;
                Object[] secondTypeDecoded = new Object[1];
                decodeChars(secondTypeChar, secondTypeOffset, secondTypeCount, secondTypeDecoded);
                String secondType = ((String) secondTypeDecoded[0]).intern();
                // A primary key position of 0 means the column is not part of the primary key; it
                // is still required to be NOT NULL.
                columns.put(secondKey, new TableInfo.Column(secondName, secondType, true, 0, null, 1));
                int[] thirdKeyData = {};
                long uptimeMillis = SystemClock.uptimeMillis();
                int thirdKeyLength = 8 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                Object[] thirdKeyDecoded = new Object[1];
                decodeBlocks(thirdKeyData, thirdKeyLength, thirdKeyDecoded);
                String thirdKey = ((String) thirdKeyDecoded[0]).intern();
                int[] thirdNameData = {};
                int thirdNameLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 7;
                Object[] thirdNameDecoded = new Object[1];
                decodeBlocks(thirdNameData, thirdNameLength, thirdNameDecoded);
                String thirdName = ((String) thirdNameDecoded[0]).intern();
                char thirdTypeChar = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                int thirdTypeOffset = TextUtils.indexOf("", "") + 347;
                int thirdTypeCount = (ViewConfiguration.getLongPressTimeout() >> 16) + 4;
                Object[] thirdTypeDecoded = new Object[1];
                decodeChars(thirdTypeChar, thirdTypeOffset, thirdTypeCount, thirdTypeDecoded);
                String thirdType = ((String) thirdTypeDecoded[0]).intern();
                // The third column matches the second: NOT NULL, outside the primary key, no
                // default value.
                columns.put(thirdKey, new TableInfo.Column(thirdName, thirdType, true, 0, null, 1));
                // Empty sets declare that the expected table has no foreign keys and no indices.
                HashSet foreignKeys = new HashSet<>(0);
                HashSet indices = new HashSet<>(0);
                int[] tableNameData = {};
                int tableNameLength = KeyEvent.getDeadChar(0, 0) + 11;
                Object[] tableNameDecoded = new Object[1];
                decodeBlocks(tableNameData, tableNameLength, tableNameDecoded);
                String tableName = ((String) tableNameDecoded[0]).intern();
                TableInfo expected = new TableInfo(tableName, columns, foreignKeys, indices);
                int[] lookupData = {};
                int lookupLength = 10 - ExpandableListView.getPackedPositionChild(0L);
                Object[] lookupDecoded = new Object[1];
                decodeBlocks(lookupData, lookupLength, lookupDecoded);
                // Reads the live table's schema using a separately decoded name. The result is
                // compared as a whole with the expected TableInfo.
                TableInfo existing = TableInfo.read(database, ((String) lookupDecoded[0]).intern());
                if (!expected.equals(existing)) {
                    StringBuilder builder = new StringBuilder();
                    int[] headerData = {};
                    // Color.alpha(0) is 0, so the header text is 71 chars.
                    int headerLength = 71 - Color.alpha(0);
                    Object[] headerDecoded = new Object[1];
                    decodeBlocks(headerData, headerLength, headerDecoded);
                    StringBuilder withExpected = builder.append(((String) headerDecoded[0]).intern()).append(expected);
                    char separatorChar = (char) (52446 - TextUtils.getCapsMode("", 0, 0));
                    float minVolume = AudioTrack.getMinVolume();
                    int separatorOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 351;
                    int separatorCount = android.os.Process.getGidForName("") + 10;
                    Object[] separatorDecoded = new Object[1];
                    decodeChars(separatorChar, separatorOffset, separatorCount, separatorDecoded);
                    // The message reads: header, then the expected table, then a decoded
                    // separator, then the table actually found, so a mismatch shows both schemas
                    // side by side.
                    String message = withExpected.append(((String) separatorDecoded[0]).intern()).append(existing).toString();
                    // A false result carries the message, which RoomOpenHelper reports when it
                    // rejects the schema.
                    RoomOpenHelper.ValidationResult invalid = new RoomOpenHelper.ValidationResult(false, message);
                    stateC = (stateD + 93) % 128;
                    return invalid;
                }
                // On a match, the result is valid and carries no message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        int[] identityData = {};
        int identityLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 32;
        Object[] identityDecoded = new Object[1];
        decodeStrings(identityData, identityLength, identityDecoded);
        // RoomOpenHelper stores the identity hash in the database and compares it on later opens;
        // the legacy hash is accepted as an alternative match.
        String identityHash = ((String) identityDecoded[0]).intern();
        int[] legacyData = {};
        int legacyLength = 32 - (ViewConfiguration.getTapTimeout() >> 16);
        Object[] legacyDecoded = new Object[1];
        decodeStrings(legacyData, legacyLength, legacyDecoded);
        String legacyHash = ((String) legacyDecoded[0]).intern();
        // The RoomOpenHelper wraps the delegate, so the platform open helper's create, upgrade and
        // open events reach the delegate methods above.
        final RoomOpenHelper callback = new RoomOpenHelper(configuration, delegate, identityHash, legacyHash);
        final SupportSQLiteOpenHelper.Configuration openConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build();
        // The configured factory builds the actual open helper from the context, file name and
        // RoomOpenHelper callback.
        final SupportSQLiteOpenHelper create = configuration.sqliteOpenHelperFactory.create(openConfiguration);
        stateA = (stateB + 55) % 128;
        return create;
    }

    @Override
    public final List getAutoMigrations(final Map map) {
        // No automatic migrations are supplied, whatever the spec map contains.
        final ArrayList list = new ArrayList<>();
        stateA = (stateB + 81) % 128;
        return list;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // No auto-migration spec classes are required.
        final HashSet set = new HashSet<>();
        int parity = stateB + 91;
        stateA = parity % 128;
        if (parity % 2 != 0) {
            throw null;
        }
        return set;
    }

    @Override
    protected final Map getRequiredTypeConverters() {
        final AbstractMap hashMap = new HashMap<>();
        // Room expects each DAO class to be mapped to the converter classes it needs; here the
        // repository class is mapped to the list returned by OrigoSdsDao.emptyEntries().
        hashMap.put(SdsRepository.class, OrigoSdsDao.emptyEntries());
        stateB = (stateA + 61) % 128;
        return hashMap;
    }

    /**
     * The cast to T is erased, so nothing is checked at run time and the original throwable is
     * thrown. Call sites infer T as an unchecked type, so checked exceptions escape undeclared.
     * The return type exists only so callers can write throw sneakyThrow(...) and end the branch.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
