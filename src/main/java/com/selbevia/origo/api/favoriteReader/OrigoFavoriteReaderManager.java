/*
 * Keeps one shared manager for favorite BleDevice readers. getInstance builds it once, fetches the
 * reader connection from OrigoSdkManager and runs syncFavorites. syncFavorites copies a non-empty
 * list found in SecureSdsPreferences into SecurePrefs as Gson-serialized ReaderRecord entries,
 * then removes the old entry. getStoredFavorites reads that list back, getSortedReaders orders the
 * connection's readers with favorites first and higher RSSI next, and containsReader looks for an
 * address in a record list. Every preference key, default value, log message and JSON field name
 * is built at run time by decodeString or decryptText, whose steps go through reflected helper
 * methods cached in ResourceLoader.registry.
 */
package com.selbevia.origo.api.favoriteReader;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.e.c.BlockCipher;
import com.e.c.LongDecodeState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selbevia.origo.api.OrigoReaderManager;
import com.selbevia.origo.api.OrigoSdkManager;
import com.selbevia.origo.api.ble.BleDevice;
import com.selbevia.origo.api.sds.SecureSdsPreferences;
import com.selbevia.origo.api.sds.internal.SecurePrefs;

import org.slf4j.Logger;
import g9.ReaderRecord;
import logging.LoggerFactory;
import app.loader.ResourceLoader;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily created singleton. The constructor is public, but only getInstance also sets the static
 * favoriteSource and runs the one-time favorites migration.
 */
public class OrigoFavoriteReaderManager {
    private static OrigoFavoriteReaderManager instance;
    /**
     * This reader connection is shared by every instance. getInstance sets it on first creation,
     * and getSortedReaders fetches it again if it is still null.
     */
    private static OrigoReaderManager favoriteSource;
    /**
     * The three keys are decoded once in the constructor and interned, so equal decoded text
     * shares a single String instance.
     */
    private final String keyOne;
    /**
     * Used only to report a JSON parse failure in syncFavorites.
     */
    private final Logger logger = LoggerFactory.getInstance().getLogger(OrigoFavoriteReaderManager.class.getSimpleName());
    private final String keyTwo;
    private final String keyThree;

    /**
     * These initializers come before the static block in the source, and static initializers run
     * in textual order. initTables therefore runs after them and its assignments win; declared
     * below the block, these null and 0 values would overwrite the table.
     */
    private static byte[] keyBytes = null;
    private static int keyOffset = 0;
    static { initTables(); }

    /**
     * Shared counters that almost every method updates. Each update takes the new value modulo
     * 128, so with non-negative inputs they stay within 0..127.
     */
    private static int cursorA = 0;
    private static int cursorB = 1;
    static int cursorC = 0;
    static int cursorD = 1;
    /**
     * These words are the source of the key schedule in decodeString. Each word is passed through
     * a reflected int helper before it is used.
     */
    private static int[] keyWords = {};
    /**
     * decryptText XORs this with a fixed constant to form the mask it applies to every helper
     * result.
     */
    private static long keySeed = 1227400516782865722L;
    /**
     * Each key is decoded into a one-slot out array. The length argument is a fixed base plus a
     * term from a platform call, and only that many leading chars of the decoded buffer become the
     * key.
     */
    public OrigoFavoriteReaderManager() {
        final int[] p = new int[]{};
        final float scale = TypedValue.complexToFloat(0);
        final int l = 17 + (scale > 0.0F ? 1 : scale == 0.0F ? 0 : -1);
        final Object[] o = new Object[1];
        decodeString(p, l, o);
        keyOne = ((String) o[0]).intern();
        final int[] p2 = new int[]{};
        final int l2 = 47 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        final Object[] o2 = new Object[1];
        decodeString(p2, l2, o2);
        keyTwo = ((String) o2[0]).intern();
        final int[] p3 = new int[]{};
        final float minVolume = AudioTrack.getMinVolume();
        final int l3 = 47 + (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        final Object[] o3 = new Object[1];
        decodeString(p3, l3, o3);
        keyThree = ((String) o3[0]).intern();
    }

    /**
     * Sorts the caller's list in place, so getSortedReaders returns the same list object it got
     * from the connection, now reordered.
     */
    private static void sortReaders(List<BleDevice> readers) {
        cursorC = (cursorD + 91) % 128;
        Collections.sort(readers, ReaderComparator.INSTANCE);
        cursorD = (cursorC + 77) % 128;
    }


    /**
     * Orders readers by favorite flag first. The branch for a favorite first and a non-favorite
     * second returns -1; the branch for a non-favorite first and a favorite second returns 1. When
     * both or neither are favorites, control falls through to the RSSI comparison.
     */
    static int compareReaders(BleDevice first, BleDevice second) {
        if (first.favorite && !second.favorite) {
            cursorC = (cursorD + 105) % 128;
            if ((cursorD + 105) % 2 != 0) {
                throw null;
            }
            return -1;
        } else if (!first.favorite) {
            cursorC = (cursorD + 25) % 128;
            if ((cursorD + 25) % 2 != 0) {
                throw null;
            }
            if (second.favorite) {
                cursorD = (cursorC + 103) % 128;
                return 1;
            }
        }

        // The arguments are swapped so that a higher RSSI sorts first. With first at -60 and
        // second at -80, compare(-80, -60) gives -1 and first stays ahead.
        return Integer.compare(second.getRssi(), first.getRssi());
    }

    /**
     * Returns the shared manager and creates it on the first call. Creation, connection lookup and
     * migration happen together only in this method.
     */
    public static OrigoFavoriteReaderManager getInstance() {
        cursorD = (cursorC + 117) % 128;
        final boolean exists;
        if ((cursorC + 117) % 2 == 0) {
            final OrigoFavoriteReaderManager localInstance = instance;
            int i = 89 / 0;
            exists = localInstance != null;
        } else {
            exists = instance != null;
        }
        // Runs only while instance is unset. The connection is stored before syncFavorites runs,
        // and later calls find instance already set, so the migration is not repeated.
        if (!exists) {
            instance = new OrigoFavoriteReaderManager();
            favoriteSource = OrigoSdkManager.getInstance().getReaderConnection();
            instance.syncFavorites();
        }
        cursorD = ((cursorC + 125) % 128);
        if ((cursorC + 125) % 2 == 0) {
            throw null;
        }
        return instance;
    }

    /**
     * Reads the stored text from SecureSdsPreferences and parses it as a JSON array. It rebuilds
     * each record as a ReaderRecord and writes the Gson JSON of that list to SecurePrefs, then
     * removes the SecureSdsPreferences entry.
     */
    private void syncFavorites() {
        String favoritesPref = null;
        String storedFavorites;
        final int[] p = new int[]{};
        final int l = 17 - Color.red(0);
        final Object[] o = new Object[1];
        decodeString(p, l, o);
        final int l2 = 54751 + View.MeasureSpec.getSize(0);
        final Object[] o2 = new Object[1];
        decryptText("", l2, o2);
        // The decoded default is returned when nothing is stored. Below, stored text equal to that
        // default counts as nothing to migrate.
        storedFavorites = SecureSdsPreferences.getString(((String) o[0]).intern(), ((String) o2[0]).intern());
        try {
            // Text that is not a JSON array throws here and goes straight to the catch, which
            // skips the rewrite.
            JSONArray jsonArray = new JSONArray(storedFavorites);
            final int l3 = 54751 - ExpandableListView.getPackedPositionType(0L);
            final Object[] o3 = new Object[1];
            decryptText("", l3, o3);
            // Nothing is rewritten when the text equals the decoded default or the array is empty,
            // but the old entry is still removed after the try.
            if (!Objects.equals(storedFavorites, ((String) o3[0]).intern()) && jsonArray.length() > 0) {
                cursorD = (cursorC + 5) % 128;
                final JSONObject firstRecord = jsonArray.getJSONObject(0);
                final int[] p1 = new int[]{-1142396651, 955379688};
                final int l1 = 1 + (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                final Object[] o1 = new Object[1];
                decodeString(p1, l1, o1);
                // The first record alone picks the field names used for every record. An empty or
                // missing value under this decoded field selects the first loop; any other value
                // selects the second.
                if (firstRecord.optString(((String) o1[0]).intern(), "").isEmpty()) {
                    final List<ReaderRecord> readerRecords = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        cursorC = (cursorD + 41) % 128;
                        JSONObject readerRecord = jsonArray.getJSONObject(i);
                        final int[] p2 = new int[]{};
                        final int l4 = 7 + (android.os.Process.myTid() >> 22);
                        final Object[] o4 = new Object[1];
                        decodeString(p2, l4, o4);
                        final String address = readerRecord.optString(((String) o4[0]).intern(), "");
                        // Reading stops at the first record with no address, and the records read
                        // before it are kept. For example, if records 0 and 1 have addresses and
                        // record 2 has none, two records are saved and record 3 is never read.
                        if (address.isEmpty()) {
                            break;
                        }
                        final long threadTime = SystemClock.currentThreadTimeMillis();
                        final int l5 = 43038 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                        final Object[] o5 = new Object[1];
                        decryptText("", l5, o5);
                        final String name = jsonArray.getJSONObject(i).optString(((String) o5[0]).intern(), "");
                        final int l6 = 14479 - Color.red(0);
                        final Object[] o6 = new Object[1];
                        decryptText("", l6, o6);
                        final String serialNumber = jsonArray.getJSONObject(i).optString(((String) o6[0]).intern(), "");
                        final int[] p3 = new int[]{};
                        final int l7 = 8 - (ViewConfiguration.getTouchSlop() >> 8);
                        final Object[] o7 = new Object[1];
                        decodeString(p3, l7, o7);
                        // optLong gives 0 when the field is missing or cannot be read as a number,
                        // so such records get a timestamp of 0.
                        final long timestamp = jsonArray.getJSONObject(i).optLong(((String) o7[0]).intern());
                        // The ReaderRecord constructor takes its arguments in the order name,
                        // address, serial number, timestamp.
                        readerRecords.add(new ReaderRecord(name, address, serialNumber, timestamp));
                        cursorD = (cursorC + 39) % 128;
                    }
                    final Gson gson = new Gson();
                    // Serializes the rebuilt list and stores it in SecurePrefs under a decoded
                    // key. If the very first record has no address, the list is empty and an empty
                    // JSON array is stored.
                    favoritesPref = gson.toJson(readerRecords);
                    final int[] p4 = new int[]{};
                    final int l8 = 18 + android.os.Process.getGidForName("");
                    final Object[] o8 = new Object[1];
                    decodeString(p4, l8, o8);
                    SecurePrefs.putString4(((String) o8[0]).intern(), favoritesPref);
                } else {
                    // The same rebuild as the first loop, but each field is read under a second
                    // set of decoded names.
                    final List<ReaderRecord> readerRecords = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject readerRecord = jsonArray.getJSONObject(i);
                        final int[] p2 = new int[]{1974926231, 1630755806};
                        final long uptime = SystemClock.uptimeMillis();
                        final int l4 = uptime < 0L ? -1 : (uptime == 0L ? 0 : 1);
                        final Object[] o4 = new Object[1];
                        decodeString(p2, l4, o4);
                        final String address = readerRecord.optString(((String) o4[0]).intern(), "");
                        if (address.isEmpty()) {
                            break;
                        }
                        final int[] p3 = new int[]{-1142396651, 955379688};
                        final int l7 = 1 + (ViewConfiguration.getWindowTouchSlop() >> 8);
                        final Object[] o7 = new Object[1];
                        decodeString(p3, l7, o7);
                        final String name = jsonArray.getJSONObject(i).optString(((String) o7[0]).intern(), "");
                        final int l6 = 17976 - TextUtils.indexOf("", '0', 0);
                        final Object[] o6 = new Object[1];
                        decryptText("", l6, o6);
                        final String serialNumber = jsonArray.getJSONObject(i).optString(((String) o6[0]).intern(), "");
                        final int[] p4 = new int[]{-397560044, 644081474};
                        final int l8 = -16777215 - (Color.rgb(0, 0, 0));
                        final Object[] o8 = new Object[1];
                        decodeString(p4, l8, o8);
                        final long timestamp = jsonArray.getJSONObject(i).optLong(((String) o8[0]).intern());
                        readerRecords.add(new ReaderRecord(name, address, serialNumber, timestamp));
                        cursorD = (cursorC + 21) % 128;
                    }
                    final Gson gson = new Gson();
                    favoritesPref = gson.toJson(readerRecords);
                    final int[] p5 = new int[]{};
                    final int l9 = MotionEvent.axisFromString("") + 18;
                    final Object[] o9 = new Object[1];
                    decodeString(p5, l9, o9);
                    SecurePrefs.putString4(((String) o9[0]).intern(), favoritesPref);
                }
            }
        }
        catch (JSONException jsonException) {
            // A parse failure is logged with a decoded message and the exception. The rewrite is
            // skipped, but the removal after the try still runs.
            final Logger logger = this.logger;
            final int l10 = ExpandableListView.getPackedPositionGroup(0L) + 32789;
            final Object[] o10 = new Object[1];
            decryptText("",
                l10, o10);
            logger.error(((String) o10[0]).intern(), (Throwable) jsonException);
        }

        final int[] p6 = new int[]{};
        final int l11 = 17 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        final Object[] o11 = new Object[1];
        decodeString(p6, l11, o11);
        // Runs after the try whether it finished normally or caught JSONException. The old entry
        // is therefore dropped after a migration, after a skipped migration and after a logged
        // parse failure.
        SecureSdsPreferences.remove(((String) o11[0]).intern());
        final int cursor = cursorC + 43;
        cursorD = cursor % 128;
        if (cursor % 2 == 0) {
          final int i = 12 / 0;
        }
    }

    /**
     * Reads the list that syncFavorites wrote to SecurePrefs, with a decoded default for a missing
     * entry, and converts it back into ReaderRecord objects with Gson.
     */
    public List<ReaderRecord> getStoredFavorites() {
        String storedFavorites;
        final int[] p = new int[]{};
        final int l = 17 - TextUtils.indexOf("", "", 0, 0);
        final Object[] o = new Object[1];
        decodeString(p, l, o);
        final int l2 = 54751 + Color.alpha(0);
        final Object[] o2 = new Object[1];
        decryptText("", l2, o2);
        storedFavorites = SecurePrefs.getString4(((String) o[0]).intern(), ((String) o2[0]).intern());
        // Generic types are erased at run time, so the anonymous TypeToken subclass is what tells
        // Gson the target is a List of ReaderRecord and not a list of raw maps.
        final Type type = new TypeToken<List<ReaderRecord>>() {}.getType();
        final Gson gson = new Gson();
        final OrigoFavoriteReaderManager manager = this;
        final List<ReaderRecord> readerRecords = gson.fromJson(storedFavorites, type);
        cursorD = (cursorC + 115) % 128;
        if ((cursorC + 115) % 2 == 0) {
            final int i = 42 / 0;
        }
        return readerRecords;
    }

    /**
     * Fetches the current readers from the shared connection and returns them sorted by favorite
     * flag, then by RSSI from highest to lowest.
     */
    public List<BleDevice> getSortedReaders() {
        // favoriteSource is static and is normally set by getInstance. This fallback covers a
        // manager built directly through the public constructor.
        if (OrigoFavoriteReaderManager.favoriteSource == null) {
            cursorC = (cursorD + 23) % 128;
            if ((cursorD + 23) % 2 != 0) {
                OrigoFavoriteReaderManager.favoriteSource = OrigoSdkManager.getInstance().getReaderConnection();
                final int i = 63 / 0;
            } else {
                OrigoFavoriteReaderManager.favoriteSource = OrigoSdkManager.getInstance().getReaderConnection();
            }
        }
        // The list returned by listReaders is sorted in place, so it must be a list that
        // Collections.sort can modify.
        final List<BleDevice> devices = OrigoFavoriteReaderManager.favoriteSource.listReaders();
        sortReaders(devices);
        cursorC = ((cursorD) + 39) % 128;
        return devices;
    }

    /**
     * Scans the records in order and returns true at the first address that matches ignoring case,
     * so "AA:BB" matches "aa:bb". An empty list, or a null readerAddress (equalsIgnoreCase returns
     * false for null), leaves the loop without a match.
     */
    public boolean containsReader(List<ReaderRecord> records, String readerAddress) {
        for (ReaderRecord record : records) {
            if (record.readerAddress.equalsIgnoreCase(readerAddress)) {
                cursorC = (cursorD + 79) % 128;
                return true;
            }
        }
        final int cursor = cursorC + 27;
        cursorD = cursor % 128;
        if (cursor % 2 == 0) {
            throw null;
        }
        return false;
    }

    // Decodes a packed string constant block by block through reflected helper methods.
    private static void decodeString(int[] arr, int n, Object[] arr3) {
        // Builds the key schedule, runs each pair of ints in arr through sixteen rounds to get
        // four chars, and stores the first n chars as a String in arr3[0].
        try {
            BlockCipher blockCipher = new BlockCipher();
            char[] chars = new char[4];
            char[] chars1 = new char[2 * arr.length];
            // Maps each key word through a reflected int-to-int helper. The Method is looked up
            // once and cached in ResourceLoader.registry under a fixed id, so later calls skip the
            // reflective lookup.
            int[] keys = keyWords;
            if (keys != null) {
                int l = keys.length;
                int[] decodedKeys = new int[l];
                for (int i = 0; i < l; i++) {
                    int key = keys[i];
                    int decodedKey;
                    try {
                        Object[] args = new Object[] { key };
                        Map registry = ResourceLoader.registry;
                        Object method = registry.get(-912037765);
                        if (method == null) {
                            Class helperClass = (Class) ResourceLoader.invokeHelper(1199 - Color.blue(0),
                                    (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    68 - AndroidCharacter.getMirror('0'));
                            byte cursor = (byte) 1;
                            byte start = (byte) (cursor - 1);
                            Object[] methodName = new Object[1];
                            buildKeyChars(cursor, start, (byte) start, methodName);
                            method = helperClass.getMethod((String) methodName[0], int.class);
                            registry.put(-912037765, method);
                        }
                        decodedKey = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decodedKeys[i] = decodedKey;
                }
                keys = decodedKeys;
            }
            // The schedule is computed a second time from keyWords. The copy into decodedKeys
            // takes its length from the first pass.
            int l = keys.length;
            int[] decodedKeys = new int[l];
            int[] keys1 = keyWords;
            if (keys1 != null) {
                int l1 = keys1.length;
                int[] decodedKeys1 = new int[l1];
                for (int i = 0; i < l1; i++) {
                    int key = keys1[i];
                    int decodedKey;
                    try {
                        Object[] args = new Object[] { key };
                        Map registry = ResourceLoader.registry;
                        Object method = registry.get(-912037765);
                        if (method == null) {
                            int helperId = (KeyEvent.getMaxKeyCode() >> 16) + 1199;
                            char helperKey = (char) (-1 - TextUtils.lastIndexOf("", '0'));
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            Class helperClass = (Class) ResourceLoader.invokeHelper(helperId, helperKey,
                                    (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 19);
                            byte cursor = (byte) 1;
                            byte start = (byte) (cursor - 1);
                            Object[] methodName = new Object[1];
                            buildKeyChars(cursor, start, (byte) start, methodName);
                            method = helperClass.getMethod((String) methodName[0], int.class);
                            registry.put(-912037765, method);
                        }
                        decodedKey = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decodedKeys1[i] = decodedKey;
                }
                cursorA = (cursorB + 53) % 128;
                keys1 = decodedKeys1;
            }
            System.arraycopy(keys1, 0, decodedKeys, 0, l);
            blockCipher.tokenIndex = 0;
            // Nothing in this loop changes tokenIndex except the reflected call at the end of each
            // block, so the loop depends on that helper to advance.
            while (blockCipher.tokenIndex < arr.length) {
                int v1 = arr[blockCipher.tokenIndex];
                // Each int is split into its high and low 16-bit chars, then rejoined into one
                // int. For example, 0x12345678 becomes chars 0x1234 and 0x5678, and then
                // 0x12345678 again.
                chars[0] = (char) (v1 >> 16);
                chars[1] = (char) v1;
                int v2 = arr[1 + blockCipher.tokenIndex];
                chars[2] = (char) (v2 >> 16);
                chars[3] = (char) v2;
                blockCipher.keyLongA = ((chars[0] << 16) + chars[1]);
                blockCipher.keyInt = ((chars[2] << 16) + chars[3]);
                BlockCipher.expandKey(decodedKeys);
                // Each of the 16 rounds XORs the left half with schedule word i and passes it
                // through transform and a reflected round helper. The right half then moves to the
                // left, and the helper's result becomes the new right half.
                for (int i = 0; i < 16; i++) {
                    cursorB = (cursorA + 39) % 128;
                    final int f = BlockCipher.transform(blockCipher.keyLongA ^= decodedKeys[i]);
                    int roundResult;
                    try {
                        Object[] args = new Object[] { blockCipher, f, blockCipher, blockCipher };
                        Map registry = ResourceLoader.registry;
                        Object method = registry.get(-290645099);
                        if (method == null) {
                            method = ((Class) ResourceLoader.invokeHelper((byte) KeyEvent.getModifierMetaStateMask() + 1272,
                                    (char) (TextUtils.lastIndexOf("", '0') + 52674),
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 18))
                                    .getMethod("", Object.class, int.class, Object.class, Object.class);
                            registry.put(-290645099, method);
                        }
                        roundResult = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    blockCipher.keyLongA = blockCipher.keyInt;
                    blockCipher.keyInt = roundResult;
                }

                final int v3 = blockCipher.keyLongA;
                final int v4 = blockCipher.keyInt;
                // After the rounds, the two halves are XORed with schedule words 16 and 17 and
                // swapped: keyLongA takes the former right half and keyInt the former left half.
                final int v5 = v3 ^ decodedKeys[16];
                blockCipher.keyInt = v5;
                final int v6 = v4 ^ decodedKeys[17];
                blockCipher.keyLongA = v6;
                chars[0] = (char) (v6 >>> 16);
                chars[1] = (char) v6;
                chars[2] = (char) (v5 >>> 16);
                chars[3] = (char) v5;
                BlockCipher.expandKey(decodedKeys);
                // The four output chars are written to chars1 starting at twice tokenIndex, which
                // matches the sizing of chars1 at two chars per input int.
                chars1[blockCipher.tokenIndex*2] = chars[0];
                chars1[1 + blockCipher.tokenIndex*2] = chars[1];
                chars1[2 + blockCipher.tokenIndex*2] = chars[2];
                chars1[3 + blockCipher.tokenIndex*2] = chars[3];
                try {
                    Object[] args = new Object[] { blockCipher, blockCipher };
                    Map registry = ResourceLoader.registry;
                    Object method = registry.get(-1411366379);
                    if (method == null) {
                        Class helperClass = (Class) ResourceLoader.invokeHelper(ExpandableListView.getPackedPositionGroup(0L) + 848,
                                (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 63478),
                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 18);
                        byte cursor = (byte) 0;
                        byte start = (byte) cursor;
                        Object[] methodName = new Object[1];
                        buildKeyChars(cursor, start, (byte) start, methodName);
                        method = helperClass.getMethod((String) methodName[0], Object.class, Object.class);
                        registry.put(-1411366379, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // Only the first n chars are kept, so any trailing chars from the last block are
            // dropped.
            arr3[0] = new String(chars1, 0, n);
        } catch (Throwable thrown) {
            // Any failure, including a checked one from a helper, is rethrown unchanged and
            // without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string constant character by character through reflected helper methods.
    private static void decryptText(String str, int seed, Object[] arr) {
        // Maps each char of str through a reflected helper to a long and XORs it with a mask
        // derived from keySeed. The low 16 bits of each result become the decoded char, and seed
        // initializes the LongDecodeState that the helpers share.
        try {
            cursorA = (cursorB + 121) % 128;
            char[] cipherChars = str != null ? str.toCharArray() : null;
            LongDecodeState cipherKey = new LongDecodeState();
            cipherKey.keyInt = seed;
            int length = cipherChars.length;
            long[] cipherInts = new long[length];
            cipherKey.keyLongB = 0;
            // Both loops index by keyLongB, which only the reflected step helper changes. The
            // loops therefore depend on that helper to advance through the input.
            while (cipherKey.keyLongB < cipherChars.length) {
                int index = cipherKey.keyLongB;
                cursorB = (cursorA + 47) % 128;
                char current = cipherChars[index];
                Map registry = ResourceLoader.registry;
                long value;
                try {
                    Object[] args = new Object[] { (int) current, cipherKey, cipherKey };
                    Object method = registry.get(1052715703);
                    if (method == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ResourceLoader.invokeHelper(1354 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                (char) View.MeasureSpec.getMode(0), TextUtils.getTrimmedLength("") + 17))
                                .getMethod("", int.class, Object.class, Object.class);
                        registry.put(1052715703, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // The mask is keySeed XORed with a fixed constant, so it is the same for every
                // char and every call.
                cipherInts[index] = value ^ (keySeed ^ 0xd8da1f8c46d3caa8L);
                try {
                    Object[] args = new Object[] { cipherKey, cipherKey };
                    Object method = registry.get(-969532677);
                    if (method == null) {
                        method = ((Class) ResourceLoader.invokeHelper(-16777166 - Color.rgb(0, 0, 0),
                                (char) (35926 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                                16 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                                .getMethod("", Object.class, Object.class);
                        registry.put(-969532677, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }

            char[] decodedChars = new char[length];
            // Reset to 0 so the second pass walks the same indices as the first.
            cipherKey.keyLongB = 0;
            while (cipherKey.keyLongB < cipherChars.length) {
                int index = cipherKey.keyLongB;
                // The cast keeps only the low 16 bits of each value; for example, 0x10041 becomes
                // char 0x0041.
                decodedChars[index] = (char) (int) cipherInts[index];
                try {
                    Object[] args = new Object[] { cipherKey, cipherKey };
                    Map registry = ResourceLoader.registry;
                    Object method = registry.get(-969532677);
                    if (method == null) {
                        int helperId = TextUtils.indexOf("", "", 0) + 50;
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class) ResourceLoader.invokeHelper(helperId,
                                (char) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 35926),
                                16 - View.MeasureSpec.getMode(0))).getMethod("", Object.class, Object.class);
                        registry.put(-969532677, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                cursorB = (cursorA + 29) % 128;
            }
            // The result has the same length as the input string, one decoded char per input char.
            arr[0] = new String(decodedChars);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }



    /**
     * Builds a byte string of startIndex*3+1 bytes. The first byte is cursor+65; each following
     * byte adds the next keyBytes entry to a running code, reading from index 4-digitCount*4
     * onward.
     */
    private static void buildKeyChars(int cursor, short startIndex, short digitCount, Object[] out) {
        int charCode = cursor + 65;
        int keyIndex = 4 - (digitCount * 4);
        byte[] table = keyBytes;
        byte[] a = new byte[(startIndex * 3) + 1];
        int i = 0;
        // With no table, the first code is raised by the array length minus one and the read
        // position starts one entry later.
        if (table == null) {
            i = 0;
            charCode += a.length - 1;
            keyIndex += 1;
        }
        while (true) {
            a[i] = (byte) charCode;
            // With startIndex 0 the array holds a single byte, and the loop stops right after
            // writing it, so no table entry is read.
            if (i == (startIndex * 3)) {
                break;
            } else {
                i += 1;
                charCode += table[keyIndex];
                keyIndex += 1;
            }
        }
        // The String(byte[], int) constructor uses 0 as the high byte of every char, so each byte,
        // including a negative one, maps to a char in 0..255.
        out[0] = new String(a, 0);
    }

    /**
     * Called from the static block so that the byte table and offset are set during class
     * initialization, before any decode can run.
     */
    private static void initTables() {
        keyBytes = new byte[] {};
        keyOffset = 170;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable is thrown as it is. The RuntimeException
        // return type lets callers write throw sneakyThrow(t), which tells the compiler that the
        // path ends there.
        throw (T) thrown;
    }

}
