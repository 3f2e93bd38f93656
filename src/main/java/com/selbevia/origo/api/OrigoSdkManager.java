/*
 * Wraps the mobile keys API in one shared manager. initialize sets up secure storage, logging, an
 * optional HTTP client setting, the API itself with a configuration copied from OrigoApiConfig,
 * and a statistics tracker. getMobileKeys then lazily wraps the API's keys and attaches endpoint
 * info carrying a label. The track and report methods forward lifecycle, connection and error
 * events to that tracker. Text such as the label, log messages and a preference key is produced at
 * run time from static tables through reflectively loaded helper methods, and most methods also
 * advance two shared static counters modulo 128.
 */
package com.selbevia.origo.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Build;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.selbevia.origo.OrigoMobileKeysImpl;
import com.selbevia.origo.api.ble.BleOptions;
import com.selbevia.origo.api.dynamicGuard.AppGuard;
import com.selbevia.origo.api.logger.LogConfig;
import com.selbevia.origo.api.logger.LogManager;
import com.selbevia.origo.api.sds.SecureSdsPreferences;
import com.selbevia.origo.api.sds.internal.SecurePrefs;
import com.selbevia.origo.statistics.DefaultStatisticsTracker;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsPrefs;
import com.selbevia.origo.statistics.StatisticsSink;
import com.shield.util.BlockCursor;
import com.shield.util.IndexCursor;

import connection.ConnectedEvent;
import connection.ErrorEvent;
import dynload.DynamicClasses;
import lifecycle.InitEvent;
import lifecycle.ReadyEvent;
import lifecycle.StopEvent;
import org.slf4j.Logger;
import logging.LoggerFactory;
import network.origo.OrigoHttpClient;
import prefs.SharedPrefsFactory;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Callers normally use the instance from getInstance. The public constructor lets a manager be
 * built around any MobileKeysApi, and every API call goes through that field.
 */
public final class OrigoSdkManager {
    private static int byteTableBase = 0;
    private static OrigoSdkManager instance;
    /**
     * Source of the deltas that decodeBytes adds up. initTables fills it before any static
     * decoding can run.
     */
    private static byte[] byteTable = null;
    // Opaque state counters mixed into the control flow.
    private static int decodeState;
    private static int decodeStateNext;
    /**
     * Package-private partner of flowStateNext. Each is recomputed as the other plus a constant,
     * modulo 128, so both stay in 0..127.
     */
    static int flowState;
    static int flowStateNext;
    /**
     * Characters that decodeChars reads at offset + index; each call needs offset + length to fit
     * inside this array.
     */
    private static char[] charTable;
    /**
     * Passed unchanged as the third argument of decodeChars' second helper for every character.
     */
    private static long charKey;
    /**
     * The four round keys mix into decipher's rounds: roundKey0 and roundKey1 go into the shifted
     * term, while roundKey2 and roundKey3 go to the helper as its last argument.
     */
    private static char roundKey0;
    private static char roundKey3;
    private static char roundKey1;
    private static char roundKey2;
    /**
     * Created lazily by getMobileKeys. It stays null while the API returns no keys, so a later
     * getMobileKeys call tries again.
     */
    private OrigoMobileKeysImpl origoMobileKeys;
    /**
     * Null until initialize builds the tracker. The tracking methods check for null before use, so
     * they do nothing before initialization.
     */
    private StatisticsSink statistics;
    private SharedPreferences preferences;
    /**
     * Stored by initialize and used later by getMobileKeys for the guard check and the keys
     * wrapper; until then it is null.
     */
    private Context context;
    private boolean guardEnabled;
    private long startTime;
    private long endTime;
    private boolean readyFlag;
    private String appVersion;
    private String serviceName;
    private final Logger logger = LoggerFactory.getInstance().getLogger(OrigoSdkManager.class.getSimpleName());
    /**
     * Starts non-null so getIssuer and getApplicationId return a string before initialize replaces
     * it.
     */
    private String applicationId = "";
    private MobileKeysApi mobileKeysApi;
    /**
     * Decoded once per manager in the constructor. getMobileKeys attaches it to the endpoint info,
     * and initialize passes it to the statistics tracker.
     */
    private final String endpointLabel;

    static {
        // Runs first so that byteTable exists before any decoding reads it.
        initTables();
        decodeState = 0;
        decodeStateNext = 1;
        flowState = 0;
        flowStateNext = 1;
        charTable = new char[]{};
        charKey = -6637229822136056609L;
        roundKey0 = '\udb1d';
        roundKey3 = '\u668e';
        roundKey1 = '\ud1c5';
        roundKey2 = '\u81ce';
    }

    /**
     * Decodes the endpoint label from charTable and interns it, so every manager's label is the
     * same String instance for equal text.
     */
    public OrigoSdkManager(MobileKeysApi mobileKeysApi) {
        this.mobileKeysApi = mobileKeysApi;
        char key = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
        int offset = ViewConfiguration.getScrollBarSize() >> 8;
        // ExpandableListView.getPackedPositionGroup(0L) is 0, so the label is decoded with length
        // 17.
        int length = 17 - ExpandableListView.getPackedPositionGroup(0L);
        Object[] result = new Object[1];
        decodeChars(key, offset, length, result);
        endpointLabel = ((String) result[0]).intern();
    }

    // Decodes a string from the character table through reflectively loaded helpers.
    private static void decodeChars(char key, int offset, int length, Object[] result) {
        try {
            // Holds the loop position. Neither loop ever increments it itself; only the third
            // helper, which receives the cursor, moves it forward, so both loops end only through
            // that helper.
            IndexCursor cursor = new IndexCursor();
            // First pass: one long per output character, each produced by chaining two helpers.
            long[] decoded = new long[length];
            cursor.position = 0;
            while (true) {
                int index = cursor.position;
                if (index < length) {
                    char source = charTable[offset + index];
                    Map methods;
                    Long mixed;
                    try {
                        Object[] args = {(int) source};
                        // Shared cache of looked-up helper methods keyed by int ids. Each helper
                        // is loaded and resolved once, and later characters and later calls reuse
                        // the cached Method.
                        methods = DynamicClasses.methods;
                        Object method = methods.get(-719734517);
                        if (method == null) {
                            int classIndex = 923 - Color.argb(0, 0, 0, 0);
                            char classKey = (char) Color.alpha(0);
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class helperClass = (Class) DynamicClasses.load(classIndex, classKey,
                                    21 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                            byte start = (byte) 0;
                            byte end = (byte) (start + 5);
                            Object[] name = new Object[1];
                            // The helper's method name is itself built by decodeBytes from
                            // byteTable.
                            decodeBytes(start, end, (byte) (end - 5), name);
                            method = helperClass.getMethod((String) name[0], int.class);
                            methods.put(-719734517, method);
                        }
                        // The first helper turns the source character into a Long, which becomes
                        // the first argument of the second helper.
                        mixed = (Long) ((Method) method).invoke(null, args);
                        // Unboxing here makes a null helper result fail with NullPointerException
                        // before it reaches the next step.
                        mixed.longValue();
                    } catch (Throwable error) {
                        // Method.invoke wraps a helper's own exception in
                        // InvocationTargetException, so rethrowing its cause surfaces the original
                        // exception; errors from the lookup itself, which have no cause, are
                        // rethrown as they are.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    // The second helper gets the mixed value, the current position, charKey and
                    // the call's key, in that argument order.
                    long position = cursor.position;
                    long tableKey = charKey;
                    long value;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = tableKey;
                        args[1] = position;
                        args[0] = mixed;
                        Object method = methods.get(-1040197129);
                        if (method == null) {
                            Class helperClass = (Class) DynamicClasses.load(ViewConfiguration.getDoubleTapTimeout() >> 16,
                                    (char) (TextUtils.indexOf("", '0', 0) + 13595), Color.green(0) + 17);
                            Class[] types = new Class[4];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            types[3] = int.class;
                            method = helperClass.getMethod("", types);
                            methods.put(-1040197129, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decoded[index] = value;
                    try {
                        // The same cursor is passed twice; this call advances cursor.position,
                        // which ends the first loop.
                        Object[] args = {cursor, cursor};
                        Object method = methods.get(-1536256189);
                        if (method == null) {
                            Class helperClass = (Class) DynamicClasses.load(TextUtils.indexOf("", "", 0) + 1139,
                                    (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 30531),
                                    20 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                            byte tableLength = (byte) byteTable.length;
                            Object[] name = new Object[1];
                            decodeBytes((byte) 0, tableLength, (byte) (tableLength - 4), name);
                            method = helperClass.getMethod((String) name[0], Object.class, Object.class);
                            methods.put(-1536256189, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decodeState = (decodeStateNext + 51) % 128;
                    continue;
                }
                // Second pass: narrows each long to a char and advances the cursor through the
                // same helper id, so its cached Method is reused.
                char[] chars = new char[length];
                cursor.position = 0;
                decodeState = (decodeStateNext + 53) % 128;
                while (true) {
                    int charIndex = cursor.position;
                    if (charIndex < length) {
                        // The (char) (int) cast keeps only the low 16 bits of each decoded long.
                        chars[charIndex] = (char) (int) decoded[charIndex];
                        try {
                            Object[] args = {cursor, cursor};
                            Map methods = DynamicClasses.methods;
                            Object method = methods.get(-1536256189);
                            if (method == null) {
                                int classIndex = TextUtils.lastIndexOf("", '0', 0, 0) + 1140;
                                float distance = PointF.length(0.0F, 0.0F);
                                Class helperClass = (Class) DynamicClasses.load(classIndex,
                                        (char) ((distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) + 30530),
                                        20 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                byte tableLength = (byte) byteTable.length;
                                Object[] name = new Object[1];
                                decodeBytes((byte) 0, tableLength, (byte) (tableLength - 4), name);
                                method = helperClass.getMethod((String) name[0], Object.class, Object.class);
                                methods.put(-1536256189, method);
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
                    // Results come back through the one-element array because this method returns
                    // nothing.
                    result[0] = new String(chars);
                    return;
                }
            }
        } catch (Throwable undeclared) {
            // Any Throwable, checked ones included, escapes unchanged through sneakyThrow even
            // though the method declares none.
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes pairs of characters with sixteen Feistel-style rounds.
    private static void decipher(String input, int length, Object[] result) {
        try {
            Object source;
            // Non-null input is copied to a char array that the loop consumes two characters at a
            // time.
            if (input != null) {
                decodeStateNext = (decodeState + 69) % 128;
                source = input.toCharArray();
            } else {
                source = input;
            }
            char[] data = (char[]) source;
            BlockCursor cursor = new BlockCursor();
            char[] output = new char[data.length];
            cursor.position = 0;
            // Each iteration reads data[position] and data[position + 1], so the input must hold
            // an even number of characters.
            char[] block = new char[2];
            decodeStateNext = (decodeState + 67) % 128;
            while (true) {
                int position = cursor.position;
                if (position < data.length) {
                    block[0] = data[position];
                    position++;
                    block[1] = data[position];
                    // sum starts at 58224 and drops by 40503 after each of the 16 rounds. It is a
                    // plain int and goes negative: after round 1 it is 17721, after round 2 it is
                    // -22782.
                    int sum = 58224;
                    int round = 0;
                    while (round < 16) {
                        decodeState = (decodeStateNext + 29) % 128;
                        char right = block[1];
                        char left = block[0];
                        // Because + binds tighter than ^, this is (left + sum) XOR ((left << 4) +
                        // k). Here k is the low 16 bits of roundKey0 XOR the long constant.
                        int mixedLeft = left + sum ^ (left << 4) + (char) (int) (roundKey0 ^ 0x3f0ee20401723a63L);
                        int shiftedLeft = left >>> 5;
                        char firstKey = roundKey2;
                        Map methods;
                        char newRight;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) firstKey;
                            args[2] = shiftedLeft;
                            args[1] = mixedLeft;
                            args[0] = (int) right;
                            methods = DynamicClasses.methods;
                            Object method = methods.get(-1924546331);
                            if (method == null) {
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                float distance = PointF.length(0.0F, 0.0F);
                                Class helperClass = (Class) DynamicClasses.load((degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1) + 829,
                                        (char) (55886
                                        - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)),
                                        19 - (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1));
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] name = new Object[1];
                                decodeBytes(zero, zeroCopy, (byte) zeroCopy, name);
                                String methodName = (String) name[0];
                                Class[] types = new Class[4];
                                Class<Integer> intType = int.class;
                                types[0] = intType;
                                types[1] = intType;
                                types[2] = intType;
                                types[3] = intType;
                                method = helperClass.getMethod(methodName, types);
                                methods.put(-1924546331, method);
                            }
                            // The helper combines right, mixedLeft, shiftedLeft and roundKey2 into
                            // the new right half.
                            newRight = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // The right half is replaced before the second half-round, because the new
                        // left is derived from this new right value.
                        block[1] = newRight;
                        char currentLeft = block[0];
                        // Mirrors the first half-round, but starts from the new right half and
                        // uses roundKey1 for the shifted term.
                        int mixedRight = newRight + sum ^ (newRight << 4) + (char) (int) (roundKey1 ^ 0x3f0ee20401723a63L);
                        int shiftedRight = newRight >>> 5;
                        char secondKey = roundKey3;
                        char newLeft;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) secondKey;
                            args[2] = shiftedRight;
                            args[1] = mixedRight;
                            args[0] = (int) currentLeft;
                            Object method = methods.get(-1924546331);
                            if (method == null) {
                                Class helperClass = (Class) DynamicClasses.load(829 - KeyEvent.keyCodeFromString(""),
                                        (char) (55885 - MotionEvent.axisFromString("")), View.getDefaultSize(0, 0) + 19);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] name = new Object[1];
                                decodeBytes(zero, zeroCopy, (byte) zeroCopy, name);
                                String methodName = (String) name[0];
                                Class[] types = new Class[4];
                                Class<Integer> intType = int.class;
                                types[0] = intType;
                                types[1] = intType;
                                types[2] = intType;
                                types[3] = intType;
                                method = helperClass.getMethod(methodName, types);
                                methods.put(-1924546331, method);
                            }
                            newLeft = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // After both halves change, sum steps down, so each round uses a different
                        // sum value.
                        block[0] = newLeft;
                        sum -= 40503;
                        round++;
                        decodeState = (decodeStateNext + 5) % 128;
                    }
                    // The pair is written at the block's start position, before the helper moves
                    // the cursor on.
                    int blockStart = cursor.position;
                    output[blockStart] = block[0];
                    output[blockStart + 1] = block[1];
                    try {
                        // Advancing past the pair is left to this helper; the loop never changes
                        // cursor.position itself.
                        Object[] args = {cursor, cursor};
                        Map methods = DynamicClasses.methods;
                        Object method = methods.get(339271358);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int classIndex = 18 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                            char classKey = (char) (44323 - TextUtils.getOffsetAfter("", 0));
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) DynamicClasses.load(classIndex, classKey,
                                    (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 18))
                                    .getMethod("", Object.class, Object.class);
                            methods.put(339271358, method);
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
                // The output is cut to length, so the length argument must not exceed the input's
                // character count.
                result[0] = new String(output, 0, length);
                return;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a string by summing successive deltas from the byte table.
    private static void decodeBytes(int offsetSeed, int valueSeed, byte lengthSeed, Object[] result) {
        byte[] table = byteTable;
        // All three values are linear in the seeds. For example, seeds (0, 5, 0) give value 100,
        // length 1 and position 3.
        int value = 115 - valueSeed * 3;
        int length = 1 - lengthSeed * 4;
        int position = 3 - offsetSeed * 4;
        byte[] bytes = new byte[length];
        int written;
        // When no table is present, the starting value is shifted by the length.
        if (table == null) {
            value = length + value;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            int next = written + 1;
            // position is incremented before each read, so the first delta comes from index 4 - 4
            // * offsetSeed and the following ones come in order after it.
            position++;
            // Each byte is written before the next delta is added, so an n-byte result reads n - 1
            // table entries. With length 1 the table is never read.
            bytes[written] = (byte) value;
            if (next == length) {
                // The two-argument String(byte[], int) constructor sets each char's high byte to 0
                // and its low byte to the byte's value, with no charset decoding.
                result[0] = new String(bytes, 0);
                return;
            }
            value += table[position];
            written = next;
        }
    }

    /**
     * Copies the caller's config into the API's builder. Only the event parameters are fixed, to
     * the shared ScreenEventParameters instance.
     */
    private static ApiConfiguration buildConfiguration(OrigoApiConfig config) {
        ApiConfiguration configuration = new ApiConfiguration.Builder().setApplicationId(config.getApplicationId())
                .setApplicationDescription(config.getApplicationDescription()).setEnvironment(config.getEnvironment())
                .setEventParameters(ScreenEventParameters.INSTANCE)
                .setNfcParameters(config.getNfcParameters()).setNetworkParameters(config.getNetworkParameters())
                .setAppIdForNotification(config.getAppIdForNotification()).build();
        flowStateNext = (flowState + 85) % 128;
        return configuration;
    }

    /**
     * Returns the same boxed value as getDefaultValue while advancing the counters.
     */
    static Short access$13100() {
        flowState = (flowStateNext + 29) % 128;
        Short value = getDefaultValue();
        int next = flowStateNext + 29;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * Installs the logging handler with console, file, crash-report, system-info and timestamp
     * output, then restores the enabled state saved for this context. The handler is set first so
     * that the restored state applies to it.
     */
    private static void initLogger(Context context) {
        LogManager.setHandler(new com.selbevia.origo.api.logger.Logger(new LogConfig.Builder(context).enableConsole()
                .enableFile().enableCrashReports().enableSystemInfo().enableTimestamps().build()));
        LogManager.restoreEnabledState(context);
        int next = flowState + 7;
        flowStateNext = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Boxes and returns zero as a Short.
     */
    static Short getDefaultValue() {
        flowStateNext = (flowState + 77) % 128;
        Short value = (short) 0;
        int next = flowStateNext + 93;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * Appends Build.VERSION.RELEASE to a prefix that decipher decodes at run time.
     */
    private static String buildOsVersion() {
        StringBuilder builder = new StringBuilder();
        int length = (ViewConfiguration.getEdgeSlop() >> 16) + 8;
        Object[] result = new Object[1];
        decipher("", length, result);
        String version = builder.append(((String) result[0]).intern()).append(Build.VERSION.RELEASE).toString();
        int next = flowState + 3;
        flowStateNext = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return version;
    }

    /**
     * Joins manufacturer, model, OS text and API version with '|', giving
     * "manufacturer|model|os|apiVersion". A null apiVersion is replaced by a default decoded from
     * charTable.
     */
    public static String buildDeviceInfo(String apiVersion) {
        int next = flowStateNext + 77;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        if (apiVersion == null) {
            char key = (char) (TextUtils.indexOf("", '0') + 1);
            int offset = 56 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int length = 8 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            Object[] result = new Object[1];
            decodeChars(key, offset, length, result);
            apiVersion = ((String) result[0]).intern();
            flowState = (flowStateNext + 1) % 128;
        }
        String info = new StringBuilder().append(Build.MANUFACTURER).append('|').append(Build.MODEL).append('|')
                .append(buildOsVersion()).append('|').append(apiVersion).toString();
        int after = flowStateNext + 39;
        flowState = after % 128;
        if (after % 2 != 0) {
            int unused = 65 / 0;
        }
        return info;
    }

    /**
     * Creates the manager with MobileKeysApi.getInstance() on first use; the null check is
     * repeated under the class lock so that concurrent first calls build only one.
     */
    public static OrigoSdkManager getInstance() {
        if (instance == null) {
            synchronized (OrigoSdkManager.class) {
                if (instance == null) {
                    instance = new OrigoSdkManager(MobileKeysApi.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Called from the static initializer before anything else reads byteTable.
     */
    static void initTables() {
        byteTable = new byte[]{};
        byteTableBase = 151;
    }

    /**
     * Forwards the event type to the tracker as its event filter; this does nothing before
     * initialize has built the tracker.
     */
    public final void trackEvent(StatisticsEvent.EventType type) {
        int next = flowState + 39;
        flowStateNext = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        StatisticsSink statistics = this.statistics;
        if (statistics != null) {
            statistics.setEventFilter(type);
        }
        int after = flowStateNext + 87;
        flowState = after % 128;
        if (after % 2 != 0) {
            int unused = 0 / 0;
        }
    }

    /**
     * Reports the flag set through setReady; nothing else in the class changes it.
     */
    public final boolean isReady() {
        int current = flowStateNext;
        boolean ready = this.readyFlag;
        flowState = (current + 83) % 128;
        return ready;
    }

    /**
     * Synchronized like getReaderConnection, and asks the API directly rather than caching its
     * answer.
     */
    public final synchronized boolean isInitialized() {
        flowState = (flowStateNext + 47) % 128;
        boolean initialized = mobileKeysApi.isInitialized();
        flowStateNext = (flowState + 91) % 128;
        return initialized;
    }

    /**
     * Returns the flag stored by setGuardEnabled. getMobileKeys runs its guard check regardless of
     * this flag.
     */
    public final boolean isGuardEnabled() {
        int next = flowStateNext + 83;
        int state = next % 128;
        flowState = state;
        boolean enabled;
        if (next % 2 != 0) {
            enabled = guardEnabled;
            int unused = 83 / 0;
        } else {
            enabled = guardEnabled;
        }
        state += 99;
        flowStateNext = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
        return enabled;
    }

    /**
     * Stores the flag that isReady returns.
     */
    public final void setReady(boolean ready) {
        int next = flowState + 115;
        flowStateNext = next % 128;
        int parity = next % 2;
        this.readyFlag = ready;
        if (parity == 0) {
            int unused = 73 / 0;
        }
    }

    /**
     * Stored for getEndTime; the manager does not compute durations from it.
     */
    public final void setEndTime(long endTime) {
        int current = flowState;
        this.endTime = endTime;
        flowStateNext = (current + 65) % 128;
    }

    public final void setStartTime(long startTime) {
        int next = flowStateNext + 13;
        flowState = next % 128;
        int parity = next % 2;
        this.startTime = startTime;
        if (parity != 0) {
            throw null;
        }
    }

    /**
     * Only stores the flag that isGuardEnabled returns.
     */
    public final void setGuardEnabled(boolean enabled) {
        int current = flowStateNext;
        guardEnabled = enabled;
        flowState = (current + 77) % 128;
    }

    /**
     * Returns the id stored by initialize, the same value that getIssuer returns.
     */
    public final String getApplicationId() {
        int current = flowState;
        String applicationId = this.applicationId;
        int next = current + 101;
        flowStateNext = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return applicationId;
    }

    public final String getServiceName() {
        int current = flowStateNext;
        String serviceName = this.serviceName;
        flowState = (current + 69) % 128;
        return serviceName;
    }

    /** The SDK's user agent for its backend calls: device, OS and app version. */
    public final String getUserAgent() {
        return buildDeviceInfo(appVersion);
    }

    /** The issuer the backend knows this app's cards by: its application id. */
    public final String getIssuer() {
        return applicationId;
    }

    /**
     * getUserAgent passes this value to buildDeviceInfo, which substitutes its decoded default
     * when it is null.
     */
    public final String getAppVersion() {
        int current = flowState;
        String appVersion = this.appVersion;
        flowStateNext = (current + 7) % 128;
        return appVersion;
    }

    /**
     * Null before initialize. It also stays null when the endpoint lookup in initialize throws
     * before the tracker is constructed.
     */
    public final StatisticsSink getStatisticsTracker() {
        int current = flowState;
        int next = current + 5;
        flowStateNext = next % 128;
        StatisticsSink statistics;
        if (next % 2 == 0) {
            statistics = this.statistics;
            int unused = 59 / 0;
        } else {
            statistics = this.statistics;
        }
        current += 7;
        flowStateNext = current % 128;
        return statistics;
    }

    public final long getEndTime() {
        int next = flowStateNext + 29;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return endTime;
    }

    public final long getStartTime() {
        int next = flowState + 83;
        int state = next % 128;
        flowStateNext = state;
        if (next % 2 == 0) {
            throw null;
        }
        long startTime = this.startTime;
        state += 29;
        flowState = state % 128;
        return startTime;
    }

    /**
     * The guard check runs on each call that finds no cached wrapper. Once a wrapper exists it is
     * returned as is, even if attaching endpoint info failed earlier, so that step is not retried.
     */
    public final OrigoMobileKeys getMobileKeys() {
        if (origoMobileKeys == null) {
            new AppGuard(context).checkAndReport();
            MobileKeys keys = mobileKeysApi.getMobileKeys();
            OrigoMobileKeysImpl impl;
            if (keys == null) {
                impl = null;
            } else {
                impl = new OrigoMobileKeysImpl(keys, context);
            }
            origoMobileKeys = impl;
            if (impl != null) {
                try {
                    // Wraps the API's endpoint info, tags it with the label decoded in the
                    // constructor, and stores it on the wrapper.
                    EndpointInfo endpointInfo = impl.getMobileKeys().getEndpointInfo();
                    OrigoEndpointInfo info = new OrigoEndpointInfo(endpointInfo);
                    info.setLabel(endpointLabel);
                    origoMobileKeys.setOrigoEndpointInfo(info);
                } catch (MobileKeysException e) {
                    Logger logger = this.logger;
                    int length = 26 - (ViewConfiguration.getEdgeSlop() >> 16);
                    Object[] result = new Object[1];
                    decipher("",
                            length, result);
                    // The decoded text is the format string and the exception message its
                    // argument, following the logger's placeholder style.
                    logger.error(((String) result[0]).intern(), e.getMessage());
                    return origoMobileKeys;
                }
                flowStateNext = (flowState + 121) % 128;
            }
            flowState = (flowStateNext + 67) % 128;
        }
        return origoMobileKeys;
    }

    public final MobileKeysApi getMobileKeysApi() {
        int state = flowState = (flowStateNext + 27) % 128;
        MobileKeysApi api = mobileKeysApi;
        int next = state + 89;
        flowStateNext = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return api;
    }

    /**
     * Builds a new OrigoReaderManager on every call, or returns null while the API has no reader
     * connection controller.
     */
    public final synchronized OrigoReaderManager getReaderConnection() {
        ReaderConnectionController readerConnectionController = mobileKeysApi.getReaderConnectionController();
        if (readerConnectionController == null) {
            int next = flowState + 69;
            flowStateNext = next % 128;
            if (next % 2 == 0) {
                try {
                    int unused = 36 / 0;
                    return null;
                } catch (Throwable error) {
                    throw error;
                }
            }
            return null;
        }
        OrigoReaderManager readerManager = new OrigoReaderManager(readerConnectionController);
        flowState = (flowStateNext + 27) % 128;
        return readerManager;
    }

    /**
     * Returns the cached wrapper without creating one, unlike getMobileKeys, so it is null until
     * getMobileKeys has succeeded.
     */
    public final OrigoMobileKeys getMobileKeysImpl() {
        int state = flowStateNext = (flowState + 61) % 128;
        OrigoMobileKeysImpl keys = this.origoMobileKeys;
        flowState = (state + 1) % 128;
        return keys;
    }

    public final String getEndpointLabel() {
        int current = flowState;
        int next = current + 77;
        flowStateNext = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        String label = endpointLabel;
        current += 83;
        flowStateNext = current % 128;
        return label;
    }

    /**
     * Records a StopEvent immediately through trackNow, if a tracker exists.
     */
    public final void trackStop() {
        flowStateNext = (flowState + 33) % 128;
        StatisticsSink statistics = this.statistics;
        if (statistics != null) {
            statistics.trackNow(new StopEvent());
            flowStateNext = (flowState + 107) % 128;
        }
    }

    /**
     * Records an InitEvent immediately, if a tracker exists.
     */
    public final void trackInit() {
        flowState = (flowStateNext + 61) % 128;
        StatisticsSink statistics = this.statistics;
        if (statistics != null) {
            statistics.trackNow(new InitEvent());
        }
        flowStateNext = (flowState + 31) % 128;
    }

    /**
     * Records a ReadyEvent immediately, if a tracker exists.
     */
    public final void trackReady() {
        flowStateNext = (flowState + 29) % 128;
        StatisticsSink statistics = this.statistics;
        if (statistics != null) {
            statistics.trackNow(new ReadyEvent());
            flowStateNext = (flowState + 103) % 128;
        }
    }

    /**
     * Sets the tracker's user id to the endpoint id. When that lookup succeeds, or after its
     * failure is logged with a decoded prefix, it sets the session id and records a ConnectedEvent
     * through track rather than trackNow.
     */
    public final void reportEndpoint(OrigoMobileKeysImpl keys, String sessionId) {
        int next = flowState + 11;
        flowStateNext = next % 128;
        int parity = next % 2;
        reported: {
            try {
                if (parity != 0) {
                    this.statistics.setUserId(keys.getEndpointInfo().getEndpointId());
                    break reported;
                }
                this.statistics.setUserId(keys.getEndpointInfo().getEndpointId());
            } catch (OrigoMobileKeysException e) {
                Logger logger = this.logger;
                StringBuilder builder = new StringBuilder();
                char key = (char) TextUtils.indexOf("", "");
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int offset = 64 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                int length = 44 - android.os.Process.getGidForName("");
                Object[] result = new Object[1];
                decodeChars(key, offset, length, result);
                logger.error(builder.append(((String) result[0]).intern()).append(e.getMessage()).toString());
                break reported;
            }
            throw null;
        }
        StatisticsSink statistics = this.statistics;
        if (statistics != null) {
            statistics.setSessionId(sessionId);
            this.statistics.track(new ConnectedEvent());
        }
        flowStateNext = (flowState + 105) % 128;
    }

    /**
     * Wraps the message and exception in an ErrorEvent and records it immediately, if a tracker
     * exists.
     */
    public final void reportError(String message, MobileKeysException exception) {
        flowStateNext = (flowState + 115) % 128;
        StatisticsSink statistics = this.statistics;
        if (statistics != null) {
            statistics.trackNow(new ErrorEvent(message, exception));
        }
        flowStateNext = (flowState + 97) % 128;
    }

    /**
     * Initializes SecurePrefs first, then the logger, then SecureSdsPreferences.
     */
    public final void initStorage(Context context) {
        flowStateNext = (flowState + 27) % 128;
        SecurePrefs.init(context);
        initLogger(context);
        SecureSdsPreferences.init(context);
        int next = flowState + 37;
        flowStateNext = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Steps run in order: store the context, set up storage and logging, create preferences,
     * optionally set up the HTTP client, store the application id, initialize the API, disable its
     * analytics, migrate legacy statistics prefs, and finally build and flush the tracker.
     */
    public final void initialize(Context context, OrigoApiConfig config, BleOptions bleOptions, String applicationId) {
        flowStateNext = (flowState + 51) % 128;
        this.context = context;
        initStorage(context);
        preferences = SharedPrefsFactory.create(context);
        char key = (char) (17653 - (ViewConfiguration.getTouchSlop() >> 8));
        int offset = 17 - KeyEvent.getDeadChar(0, 0);
        int length = 16 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] result = new Object[1];
        decodeChars(key, offset, length, result);
        // -1 marks "nothing stored", so the HTTP client is set up only when a different value
        // exists; a stored -1 looks the same as no value.
        int storedValue = SecurePrefs.getInt2(((String) result[0]).intern(), -1);
        if (storedValue != -1) {
            flowStateNext = (flowState + 91) % 128;
            OrigoHttpClient.getInstance().init(storedValue);
        }
        this.applicationId = applicationId;
        // bleOptions must be non-null, because its options are read here.
        mobileKeysApi.initialize(context, buildConfiguration(config), bleOptions.getOptions());
        // Turns off the API's own analytics right after initialization.
        mobileKeysApi.getAnalyticsConfiguration().setEnabled(false);
        // Legacy statistics prefs are migrated before the tracker that reads them is created.
        StatisticsPrefs.migrateLegacyPrefs(context);
        try {
            (statistics = new DefaultStatisticsTracker(context, applicationId, getEndpointLabel(),
                    buildDeviceInfo(mobileKeysApi.getMobileKeys().getEndpointInfo().getMobileKeysAPIVersion()),
                    mobileKeysApi.getMobileKeys().getEndpointInfo().getMobileKeysAPIVersion())).flush();
        } catch (MobileKeysException e) {
            // When the API cannot supply endpoint info, the failure is logged and initialize
            // returns with no tracker, so later tracking calls do nothing.
            Logger logger = this.logger;
            char errorKey = (char) (-1 - android.os.Process.getGidForName(""));
            int errorOffset = AndroidCharacter.getMirror('0') - 15;
            int errorLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 23;
            Object[] errorMessage = new Object[1];
            decodeChars(errorKey, errorOffset, errorLength, errorMessage);
            logger.error(((String) errorMessage[0]).intern(), e.getMessage());
            return;
        }
        flowStateNext = (flowState + 125) % 128;
    }

    /**
     * The unchecked cast to T is erased, so any Throwable is thrown without a throws clause. The
     * RuntimeException return type only lets callers write throw sneakyThrow(...); it never
     * returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
