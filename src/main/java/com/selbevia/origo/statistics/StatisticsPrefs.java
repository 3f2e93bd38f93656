/*
 * Reads and writes one SharedPreferences file for statistics data, where the file name and every
 * key are produced at runtime by decodeString from a character table, a seed and an offset. The
 * public methods each open the file, decode the key they need and then read, write or move values,
 * with some values passed through MetadataCodec.encode first. migrateLegacyPrefs copies values
 * from earlier keys to current ones and then deletes the earlier keys; a stored install id goes to
 * the secure preference stores. The static initializer must fill the tables before any decode
 * runs, and the four counters only choose between paired code paths.
 */
package com.selbevia.origo.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.device.MetadataCodec;
import com.selbevia.origo.api.sds.SecureSdsPreferences;
import com.selbevia.origo.api.sds.internal.SecurePrefs;
import com.runtime.text.DecodeState;
import config.Environment2;
import reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Manages SharedPreferences used by the statistics subsystem.
 */
public final class StatisticsPrefs {
    /**
     * Lookup table for decodeString: each output char is an entry of this table minus a shift.
     * Before use, every entry is first mapped through a reflectively loaded int-to-char method.
     */
    private static char[] charTable;
    /**
     * Seed passed to a reflectively loaded method whose Integer result is the shift subtracted
     * from every decoded char.
     */
    private static int key;
    /**
     * Select the decode loop; byteMode is tested first, so while both are true the byte loop runs
     * and the char loop is never reached.
     */
    private static boolean charMode;
    private static boolean byteMode;
    /**
     * Byte deltas read by decodeName, which subtracts them one by one from a running value.
     */
    private static byte[] nameData = null;
    private static int nameKey = 0;
    /**
     * Branch counters: every update is taken mod 128 from non-negative values, so each stays in
     * 0..127, and the parity of a sum picks one of two paths.
     */
    private static int decodeCounter;
    private static int decodeCounterNext;
    private static int branchCounter;
    private static int branchCounterNext;

    static {
        // Both init calls have to run before any method decodes a string, because decodeString
        // reads charTable, key and the mode flags, and decodeName reads nameData.
        initNameData();
        decodeCounter = 0;
        decodeCounterNext = 1;
        branchCounter = 0;
        branchCounterNext = 1;
        initDecodeTable();
        View.MeasureSpec.getSize(0);
        ViewConfiguration.getWindowTouchSlop();
        ViewConfiguration.getMinimumFlingVelocity();
        int next = branchCounterNext + 35;
        branchCounter = next % 128;
        if (next % 2 != 0) {
            int unused = 70 / 0;
        }
    }

    /**
     * Moves stored values to their current keys, removes the old keys and hands a
     * stored install id over to the SDS preferences.
     *
     * @param context The application context
     */
    public static void migrateLegacyPrefs(final Context context) {
        branchCounterNext = (branchCounter + 13) % 128;
        // For any double-tap timeout below 65536 ms the shift yields 0, so the offset is 127.
        int nameOffset = 127 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] nameOut = new Object[1];
        decodeString(nameOffset, null, null, "", nameOut);
        // Mode 0 is Context.MODE_PRIVATE.
        final SharedPreferences prefs = context.getSharedPreferences(((String) nameOut[0]).intern(), 0);
        int valueKeyOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 127;
        Object[] valueKeyOut = new Object[1];
        decodeString(valueKeyOffset, null, null, "", valueKeyOut);
        final String valueString = prefs.getString(((String) valueKeyOut[0]).intern(), null);

        // Migration runs only when the source value is present and non-empty; a null or "" value
        // skips all copying and removal.
        if (!TextUtils.isEmpty(valueString)) {
            SharedPreferences.Editor editor = prefs.edit();
            int targetOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127;
            Object[] targetOut = new Object[1];
            decodeString(targetOffset, null, null,
                    "",
                    targetOut);
            // Each apply updates the in-memory map at once and writes to disk in the background,
            // so the later reads in this method already see earlier writes.
            editor.putString(((String) targetOut[0]).intern(), valueString).apply();
            SharedPreferences.Editor secondEditor = prefs.edit();
            int secondTargetOffset = TextUtils.getTrimmedLength("") + 127;
            Object[] secondTargetOut = new Object[1];
            decodeString(secondTargetOffset, null, null,
                    "",
                    secondTargetOut);
            String secondTargetKey = ((String) secondTargetOut[0]).intern();
            // The meta-state mask is truncated to a byte before it is subtracted, so only its low
            // 8 bits affect the offset.
            int secondSourceOffset = 126 - (byte) KeyEvent.getModifierMetaStateMask();
            Object[] secondSourceOut = new Object[1];
            decodeString(secondSourceOffset, null, null,
                    "",
                    secondSourceOut);
            secondEditor.putString(secondTargetKey,
                    prefs.getString(((String) secondSourceOut[0]).intern(), null)).apply();
            SharedPreferences.Editor setEditor = prefs.edit();
            // Thread ids below 4194304 shift to 0, giving an offset of 127.
            int setTargetOffset = 127 - (android.os.Process.myTid() >> 22);
            Object[] setTargetOut = new Object[1];
            decodeString(setTargetOffset, null, null,
                    "",
                    setTargetOut);
            String setTargetKey = ((String) setTargetOut[0]).intern();
            int setSourceOffset = KeyEvent.keyCodeFromString("") + 127;
            Object[] setSourceOut = new Object[1];
            decodeString(setSourceOffset, null, null,
                    "",
                    setSourceOut);
            // A missing source set is copied as an empty HashSet rather than as null.
            setEditor.putStringSet(setTargetKey,
                    prefs.getStringSet(((String) setSourceOut[0]).intern(), new HashSet<>()))
                    .apply();
            // Removal comes after all three copies; run earlier, it would delete source keys
            // before their values were read.
            removeLegacyKeys(prefs);
        }

        // A negative install id means none is stored, so the secure-store handover is skipped;
        // this part runs whether or not the migration above ran.
        final int installId = Environment2.getStoredInstallId();
        if (installId >= 0) {
            int idKeyOffset = Gravity.getAbsoluteGravity(0, 0) + 127;
            Object[] idKeyOut = new Object[1];
            decodeString(idKeyOffset, null, null,
                    "",
                    idKeyOut);
            // The id is written to SecurePrefs before the old key is removed from
            // SecureSdsPreferences, so it is never absent from both.
            SecurePrefs.putInt2(((String) idKeyOut[0]).intern(), installId);
            int removeKeyOffset = (ViewConfiguration.getTouchSlop() >> 8) + 127;
            Object[] removeKeyOut = new Object[1];
            decodeString(removeKeyOffset, null, null,
                    "",
                    removeKeyOut);
            SecureSdsPreferences.remove(((String) removeKeyOut[0]).intern());
            branchCounterNext = (branchCounter + 25) % 128;
        }
    }

    /**
     * Returns the stored install id, or on first use creates a random UUID, stores it and returns
     * it; later calls then return that same value.
     */
    public static String getInstallId(final Context context) {
        branchCounter = (branchCounterNext + 31) % 128;
        final SharedPreferences prefs = getPreferences(context);
        int keyOffset = 127 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] keyOut = new Object[1];
        decodeString(keyOffset, null, null,
                "", keyOut);
        String installId = prefs.getString(((String) keyOut[0]).intern(), null);
        if (installId == null) {
            int next = branchCounter + 111;
            branchCounterNext = next % 128;
            SharedPreferences.Editor editor;
            Object decodedKey;
            if (next % 2 == 0) {
                installId = UUID.randomUUID().toString();
                editor = prefs.edit();
                long threadTime = SystemClock.currentThreadTimeMillis();
                // The ternary is the sign of the thread CPU time; for a positive time it is 1, so
                // the offset is 3940 >>> 1 = 1970.
                int offset = 3940 >>> (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                Object[] out = new Object[1];
                decodeString(offset, null, null,
                        "",
                        out);
                decodedKey = out[0];
            } else {
                installId = UUID.randomUUID().toString();
                editor = prefs.edit();
                long threadTime = SystemClock.currentThreadTimeMillis();
                // Same sign test; for a positive thread time this gives 128 - 1 = 127.
                int offset = 128 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                Object[] out = new Object[1];
                decodeString(offset, null, null,
                        "",
                        out);
                decodedKey = out[0];
            }
            // The new id is written only when none was found, so an existing id is never replaced.
            editor.putString(((String) decodedKey).intern(), installId).apply();
        }
        branchCounterNext = (branchCounter + 79) % 128;
        return installId;
    }

    /**
     * Stores the value in encoded form under a decoded key, replacing any earlier value held under
     * that key.
     */
    public static void putEncodedValue(final Context context, final String value) {
        int next = branchCounter + 91;
        branchCounterNext = next % 128;
        int parity = next % 2;
        SharedPreferences.Editor editor = getPreferences(context).edit();
        Object decodedKey;
        if (parity == 0) {
            // The shift amount is the tap timeout mod 36; Java uses only its low 5 bits for an int
            // shift.
            int offset = 94 << ViewConfiguration.getTapTimeout() % 36;
            Object[] out = new Object[1];
            decodeString(offset, null, null,
                    "",
                    out);
            decodedKey = out[0];
        } else {
            int offset = 127 - (ViewConfiguration.getTapTimeout() >> 16);
            Object[] out = new Object[1];
            decodeString(offset, null, null,
                    "",
                    out);
            decodedKey = out[0];
        }
        // The stored string is the MetadataCodec encoding, not the raw value; anything reading it
        // back must decode it.
        editor.putString(((String) decodedKey).intern(), MetadataCodec.encode(value)).apply();
        int after = branchCounter + 123;
        branchCounterNext = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
    }

    /**
     * Deletes the legacy keys once migrateLegacyPrefs has copied them. One editor is reused, and
     * each apply commits every removal queued on it so far.
     */
    private static void removeLegacyKeys(final SharedPreferences prefs) {
        branchCounterNext = (branchCounter + 107) % 128;
        SharedPreferences.Editor editor = prefs.edit();
        int firstOffset = (ViewConfiguration.getTouchSlop() >> 8) + 127;
        Object[] firstOut = new Object[1];
        decodeString(firstOffset, null, null, "", firstOut);
        editor.remove(((String) firstOut[0]).intern()).apply();
        int secondOffset = Color.green(0) + 127;
        Object[] secondOut = new Object[1];
        decodeString(secondOffset, null, null,
                "",
                secondOut);
        editor.remove(((String) secondOut[0]).intern()).apply();
        long cpuTime = android.os.Process.getElapsedCpuTime();
        // With positive elapsed CPU time the sign term is 1, so the offset is 128 - 1 = 127.
        int thirdOffset = 128 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
        Object[] thirdOut = new Object[1];
        decodeString(thirdOffset, null, null,
                "",
                thirdOut);
        editor.remove(((String) thirdOut[0]).intern()).apply();
        branchCounter = (branchCounterNext + 67) % 128;
    }

    /**
     * Opens the statistics preference file in private mode; its name is decoded again on every
     * call.
     */
    private static SharedPreferences getPreferences(final Context context) {
        branchCounterNext = (branchCounter + 61) % 128;
        int nameOffset = 127 - TextUtils.indexOf("", "");
        Object[] nameOut = new Object[1];
        decodeString(nameOffset, null, null, "", nameOut);
        SharedPreferences prefs = context.getSharedPreferences(((String) nameOut[0]).intern(), 0);
        branchCounter = (branchCounterNext + 103) % 128;
        return prefs;
    }

    /**
     * Sets the seed, the empty char table and both mode flags that decodeString reads.
     */
    static void initDecodeTable() {
        key = 1717511625;
        charMode = true;
        charTable = new char[]{};
        byteMode = true;
    }

    /**
     * Returns the string under the decoded key, or null when no value is stored; the value is
     * returned exactly as stored, with no decoding.
     */
    public static String getStoredValue(final Context context) {
        int next = branchCounterNext + 55;
        branchCounter = next % 128;
        int parity = next % 2;
        SharedPreferences prefs = getPreferences(context);
        Object decodedKey;
        if (parity != 0) {
            // MeasureSpec.getSize(1) keeps the size bits of 1, which is 1, so the offset is 37.
            int offset = 38 - View.MeasureSpec.getSize(1);
            Object[] out = new Object[1];
            decodeString(offset, null, null,
                    "",
                    out);
            decodedKey = out[0];
        } else {
            int offset = View.MeasureSpec.getSize(0) + 127;
            Object[] out = new Object[1];
            decodeString(offset, null, null,
                    "",
                    out);
            decodedKey = out[0];
        }
        String value = prefs.getString(((String) decodedKey).intern(), null);
        int after = branchCounter + 3;
        branchCounterNext = after % 128;
        if (after % 2 == 0) {
            int unused = 25 / 0;
        }
        return value;
    }

    public static void addToStringSet(final Context context, final String value) {
        // The value is encoded before it is added, so the set holds encoded strings and an equal
        // encoded value already present is not added twice.
        final String encodedValue = MetadataCodec.encode(value);
        final SharedPreferences secureSdsPreferences = getPreferences(context);
        int readOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 127;
        Object[] readOut = new Object[1];
        decodeString(readOffset, null, null,
                "", readOut);
        final Set<String> metadataSet = secureSdsPreferences
                .getStringSet(((String) readOut[0]).intern(), new HashSet<>());
        // Android forbids changing the set that getStringSet returns, so a copy is changed and
        // written back instead.
        final Set<String> metadataSetFinal = new HashSet<>(metadataSet);
        metadataSetFinal.add(encodedValue);
        SharedPreferences.Editor editor = getPreferences(context).edit();
        float length = PointF.length(0.0F, 0.0F);
        // PointF.length(0, 0) is 0, so the sign term is 0 and the offset is 127.
        int writeOffset = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 127;
        Object[] writeOut = new Object[1];
        decodeString(writeOffset, null, null,
                "", writeOut);
        editor.putStringSet(((String) writeOut[0]).intern(), metadataSetFinal).apply();
        branchCounterNext = (branchCounter + 25) % 128;
    }

    /**
     * Decodes an obfuscated string and stores the result in {@code out[0]}.
     */
    private static void decodeString(int offset, int[] codes, String chars, String encoded, Object[] out) {
        // Turns the encoded input into bytes or chars and first maps every table char through a
        // cached reflective method. It gets the shift from a second method applied to the seed,
        // then fills the result from the last input element to the first. Each output char is a
        // table entry picked by the input value and the offset, minus the shift. Reflective Method
        // objects are cached in ReflectionCache.methods under fixed int ids, so each is looked up
        // only once.
        try {
            Object bytesValue = encoded;
            if (encoded != null) {
                decodeCounter = (decodeCounterNext + 31) % 128;
                bytesValue = encoded.getBytes("");
            }
            byte[] bytes = (byte[]) bytesValue;
            Object charsValue;
            if (chars != null) {
                int next = decodeCounterNext + 5;
                decodeCounter = next % 128;
                if (next % 2 != 0) {
                    charsValue = chars.toCharArray();
                    int unused = 53 / 0;
                } else {
                    charsValue = chars.toCharArray();
                }
            } else {
                charsValue = chars;
            }
            char[] charInput = (char[]) charsValue;
            DecodeState state = new DecodeState();
            char[] table = StatisticsPrefs.charTable;
            if (table != null) {
                int length = table.length;
                char[] mapped = new char[length];
                for (int position = 0; position < length; position++) {
                    char tableChar = table[position];
                    char charValue;
                    try {
                        Object[] args = {(int) tableChar};
                        Map methods = ReflectionCache.methods;
                        Object method = methods.get(-2026366502);
                        // On a cache miss the class is loaded through ReflectionCache, the method
                        // is found by its decoded name and stored for later calls.
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(-16776077 - Color.rgb(0, 0, 0),
                                    (char) (30529 - TextUtils.lastIndexOf("", '0', 0)), 20 - Color.red(0));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeName(zero, zeroCopy, (byte) (zeroCopy + 3), nameOut);
                            method = type.getMethod((String) nameOut[0], int.class);
                            methods.put(-2026366502, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        // Reflection wraps a thrown exception in InvocationTargetException; the
                        // cause is rethrown so callers see the original exception.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    mapped[position] = charValue;
                }
                table = mapped;
            }
            // The shift comes from one reflective call on the seed and is the same for every char
            // of this decode.
            int seed = StatisticsPrefs.key;
            int shift;
            try {
                Object[] args = {seed};
                Map methods = ReflectionCache.methods;
                Object method = methods.get(183707916);
                if (method == null) {
                    int classId = 692 - (ViewConfiguration.getPressedStateDuration() >> 16);
                    char classKey = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
                    float maxVolume = AudioTrack.getMaxVolume();
                    Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                            20 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    Object[] nameOut = new Object[1];
                    decodeName(zero, zeroCopy, (byte) zeroCopy, nameOut);
                    method = type.getMethod((String) nameOut[0], int.class);
                    methods.put(183707916, method);
                }
                shift = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            if (StatisticsPrefs.byteMode) {
                // state.length holds the input length and state.index the output position shared
                // with the reflective step method.
                char[] result = new char[state.length = bytes.length];
                state.index = 0;
                while (true) {
                    int index = state.index;
                    int end = state.length;
                    if (index < end) {
                        end--;
                        // With end = length - 1, input position end - index reads the input from
                        // its end, so the output is the input in reverse before table mapping. For
                        // length 3, output 0 takes input 2.
                        result[index] = (char) (table[bytes[end - index] + offset] - shift);
                        try {
                            // This loop never increments state.index itself; it moves on only
                            // through the reflective call that receives state.
                            Object[] args = {state, state};
                            Map methods = ReflectionCache.methods;
                            Object method = methods.get(-772263404);
                            if (method == null) {
                                int classId = 1061 - KeyEvent.normalizeMetaState(0);
                                float complexValue = TypedValue.complexToFloat(0);
                                Class type = (Class) ReflectionCache.loadClass(classId,
                                        (char) ((complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 13859),
                                        19 - TextUtils.indexOf("", "", 0));
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] nameOut = new Object[1];
                                decodeName(zero, zeroCopy, (byte) (zeroCopy + 1), nameOut);
                                method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                                methods.put(-772263404, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        decodeCounterNext = (decodeCounter + 39) % 128;
                        continue;
                    }
                    out[0] = new String(result);
                    return;
                }
            }
            // Char path: same reversed mapping, but the offset is subtracted from each input char
            // instead of added.
            if (StatisticsPrefs.charMode) {
                int next = decodeCounterNext + 81;
                decodeCounter = next % 128;
                char[] result;
                if (next % 2 != 0) {
                    result = new char[state.length = charInput.length];
                    state.index = 1;
                } else {
                    result = new char[state.length = charInput.length];
                    state.index = 0;
                }
                while (true) {
                    int index = state.index;
                    int end = state.length;
                    if (index < end) {
                        decodeCounterNext = (decodeCounter + 61) % 128;
                        end--;
                        result[index] = (char) (table[charInput[end - index] - offset] - shift);
                        try {
                            Object[] args = {state, state};
                            Map methods = ReflectionCache.methods;
                            Object method = methods.get(-772263404);
                            if (method == null) {
                                float length = PointF.length(0.0F, 0.0F);
                                int classId = 1061 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                                char classKey = (char) (Color.blue(0) + 13859);
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1) + 19);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] nameOut = new Object[1];
                                decodeName(zero, zeroCopy, (byte) (zeroCopy + 1), nameOut);
                                method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                                methods.put(-772263404, method);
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
                    out[0] = new String(result);
                    return;
                }
            }
            // Code-array path: the index is advanced locally, and the reflective step method is
            // not used.
            int index = 0;
            char[] result = new char[state.length = codes.length];
            while (true) {
                state.index = index;
                index = state.index;
                int end = state.length;
                if (index >= end) {
                    break;
                }
                decodeCounter = (decodeCounterNext + 113) % 128;
                end--;
                result[index] = (char) (table[codes[end - index] - offset] - shift);
                index++;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // rethrow passes checked throwables through without wrapping them.
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes a method name used for reflective lookups and stores it in {@code out[0]}.
     */
    private static void decodeName(int position, byte count, short start, Object[] out) {
        // Builds count * 4 + 1 bytes, starting from start + 108 and subtracting successive
        // nameData bytes read from index 4 - position * 2. With count 0, as in every call shown,
        // last is 0, so one byte is written and the loop returns before reading nameData.
        byte[] data = StatisticsPrefs.nameData;
        int last = count * 4;
        int value = start + 108;
        int dataIndex = 4 - position * 2;
        byte[] result = new byte[last + 1];
        int index;
        // With no data the first value is negated and offset by last, and reading would start one
        // byte later.
        if (data == null) {
            value = -value + last;
            dataIndex++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            int nextIndex = index + 1;
            if (index == last) {
                // This String constructor uses each byte as the low 8 bits of a char with high
                // byte 0, so bytes map to chars 0..255.
                out[0] = new String(result, 0);
                return;
            }
            value = -data[dataIndex] + value;
            dataIndex++;
            index = nextIndex;
        }
    }

    /**
     * Sets the byte deltas for decodeName; the static initializer calls this before any decode.
     */
    static void initNameData() {
        nameData = new byte[]{};
        nameKey = 41;
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, be thrown without a throws
     * clause. The RuntimeException return type lets callers write throw rethrow(e), so the
     * compiler treats that path as ending there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
