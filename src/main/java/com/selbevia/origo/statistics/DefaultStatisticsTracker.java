/*
 * Reports app usage to Mixpanel for the StatisticsSink interface. The constructor opens a Mixpanel
 * instance and identifies its distinct id. flush registers device, app and SDK details as super
 * properties, and track sends an event's attributes after adding the anonymous id, a stored
 * preference value and a rooted-device flag. trackNow adds a network-connected flag and then calls
 * track, while setUserId and setSessionId record identity values in Mixpanel and in
 * StatisticsPrefs. Every property name, path and service name is built at run time by decodeChars
 * or decodeBlock, which reach their helper routines by reflection through a shared method cache,
 * so the static key tables must be filled before any decode runs.
 */
package com.selbevia.origo.statistics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoSdkManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.runtime.cipher.BlockCipher;
import com.runtime.cipher.IndexCursor;
import connection.ErrorEvent;
import app.loader.ResourceLoader;
import org.slf4j.Logger;
import logging.LoggerFactory;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The static tables and counters are shared by every instance, while each instance keeps its own
 * identity strings and Mixpanel handle.
 */
public class DefaultStatisticsTracker implements StatisticsSink {

    // Key tables for the string decoders.
    private static int[] cipherKeys;
    /**
     * Source chars for decodeChars, read from the caller's offset onward; filled by
     * initStringKeys.
     */
    private static char[] charTable;
    /**
     * Passed unchanged as the seed argument of the per-char reflected transform in decodeChars.
     */
    private static long charKey;
    /**
     * Byte table walked by decodeName, each byte subtracted in turn from a running value.
     */
    private static byte[] nameBytes = null;
    private static int nameSeed = 0;

    // Control-flow counters that steer the branches below.
    private static int cipherFlowA;
    /**
     * Read and rewritten by decodeBlock and decodeChars; cipherFlowB feeds the parity test in the
     * block round loop.
     */
    private static int cipherFlowB;
    /**
     * Updated modulo 128 by the instance methods and helpers, so the values stay within 0 to 127
     * while the sums stay non-negative.
     */
    private static int flowA;
    private static int flowB;

    /**
     * Elapsed-realtime reading taken once while the class loads. getHoursSinceStart measures from
     * it, so the reported hours count from class initialization, not from the construction of one
     * tracker.
     */
    private static final long startElapsedRealtime;
    /**
     * Eight prefixes decoded in the static initializer. hasSuBinary appends one decoded suffix to
     * each and tests for the resulting file.
     */
    private static final String[] suPaths;

    private final String appName;
    private final String appVersion;
    private final StatisticsPrefs deviceInfo;
    private final String deviceModel;
    /**
     * Named after the class's simple name; track writes one debug line per event through it.
     */
    private final Logger logger = LoggerFactory.getInstance().getLogger(DefaultStatisticsTracker.class.getSimpleName());
    /**
     * Reported as a super property by flush. The Mixpanel instance itself is opened with a
     * separately decoded token in initTracker.
     */
    private final String projectToken;
    /**
     * Kept for the StatisticsPrefs calls and for the system service lookup in isNetworkConnected.
     */
    private final Context context;
    /**
     * Assigned once in initTracker during construction. Every public method dereferences it, so it
     * has to be set before any of them runs.
     */
    private MixpanelAPI mixpanel;

    static {
        // Fills the name table first. decodeName reads it while the decoders resolve their
        // reflected methods, so it has to be in place before the path entries below are decoded.
        initNameKeys();
        cipherFlowA = 0;
        cipherFlowB = 1;
        flowA = 0;
        flowB = 1;
        // The cipher keys, char table and seed read by both decoders must exist before the eight
        // path entries are decoded.
        initStringKeys();
        android.os.Process.getElapsedCpuTime();
        Gravity.getAbsoluteGravity(0, 0);
        TextUtils.indexOf("", "", 0, 0);
        ExpandableListView.getPackedPositionType(0L);
        TextUtils.indexOf("", '0');
        ViewConfiguration.getTapTimeout();
        View.combineMeasuredStates(0, 0);
        Drawable.resolveOpacity(0, 0);
        ViewConfiguration.getScrollBarSize();
        Drawable.resolveOpacity(0, 0);
        View.getDefaultSize(0, 0);
        android.os.Process.getThreadPriority(0);
        MotionEvent.axisFromString("");
        Drawable.resolveOpacity(0, 0);
        ViewConfiguration.getScrollFriction();
        SystemClock.currentThreadTimeMillis();
        View.resolveSize(0, 0);
        TextUtils.indexOf("", "", 0);
        Color.alpha(0);
        Gravity.getAbsoluteGravity(0, 0);
        SystemClock.currentThreadTimeMillis();
        ExpandableListView.getPackedPositionGroup(0L);
        ExpandableListView.getPackedPositionType(0L);
        ViewConfiguration.getGlobalActionKeyTimeout();
        ViewConfiguration.getEdgeSlop();
        View.getDefaultSize(0, 0);
        View.MeasureSpec.getSize(0);
        KeyEvent.normalizeMetaState(0);
        TypedValue.complexToFloat(0);
        PointF.length(0.0F, 0.0F);
        ViewConfiguration.getEdgeSlop();
        ViewConfiguration.getWindowTouchSlop();
        TextUtils.indexOf("", "");
        ExpandableListView.getPackedPositionType(0L);
        View.getDefaultSize(0, 0);
        KeyEvent.getDeadChar(0, 0);
        Gravity.getAbsoluteGravity(0, 0);
        Color.red(0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        // Captured once here, so every tracker created later in the process shares the same
        // starting point.
        startElapsedRealtime = SystemClock.elapsedRealtime();
        // Each path entry comes from either a decodeChars call (key char, start offset, length) or
        // a decodeBlock call (data array, length). The result is interned and stored by position.
        char key0 = (char) (19300 - (ViewConfiguration.getPressedStateDuration() >> 16));
        int start0 = 316 - (ViewConfiguration.getTouchSlop() >> 8);
        int len0 = 6 - View.resolveSizeAndState(0, 0, 0);
        String[] paths = new String[8];
        Object[] out0 = new Object[1];
        decodeChars(key0, start0, len0, out0);
        paths[0] = ((String) out0[0]).intern();
        long threadTime = SystemClock.currentThreadTimeMillis();
        char key1 = (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 34907);
        int start1 = 322 - TextUtils.indexOf("", "", 0);
        int len1 = Color.alpha(0) + 12;
        Object[] out1 = new Object[1];
        decodeChars(key1, start1, len1, out1);
        paths[1] = ((String) out1[0]).intern();
        char key2 = (char) Gravity.getAbsoluteGravity(0, 0);
        int start2 = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 334;
        int len2 = Color.argb(0, 0, 0, 0) + 13;
        Object[] out2 = new Object[1];
        decodeChars(key2, start2, len2, out2);
        paths[2] = ((String) out2[0]).intern();
        int[] data3 = {};
        int len3 = Color.red(0) + 17;
        Object[] out3 = new Object[1];
        decodeBlock(data3, len3, out3);
        paths[3] = ((String) out3[0]).intern();
        char key4 = (char) (45864 - (ViewConfiguration.getPressedStateDuration() >> 16));
        int start4 = Color.alpha(0) + 347;
        int len4 = (ViewConfiguration.getScrollBarSize() >> 8) + 16;
        Object[] out4 = new Object[1];
        decodeChars(key4, start4, len4, out4);
        paths[4] = ((String) out4[0]).intern();
        int[] data5 = {};
        float maxVolume = AudioTrack.getMaxVolume();
        int len5 = 17 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        Object[] out5 = new Object[1];
        decodeBlock(data5, len5, out5);
        paths[5] = ((String) out5[0]).intern();
        int[] data6 = {};
        int len6 = (ViewConfiguration.getLongPressTimeout() >> 16) + 21;
        Object[] out6 = new Object[1];
        decodeBlock(data6, len6, out6);
        paths[6] = ((String) out6[0]).intern();
        int[] data7 = {};
        int len7 = TextUtils.getCapsMode("", 0, 0) + 12;
        Object[] out7 = new Object[1];
        decodeBlock(data7, len7, out7);
        paths[7] = ((String) out7[0]).intern();
        // Published only after all eight entries are filled. Class initialization finishes before
        // other code can read the field, so hasSuBinary sees the complete array.
        suPaths = paths;
        // With flowA reset to zero above, flow is 107 here, so flowB ends up as 107.
        int flow = flowA + 107;
        flowB = flow % 128;
        if (flow % 2 == 0) {
            throw null;
        }
    }

    /**
     * Stores the identity strings and opens Mixpanel at once, so the tracker can flush or track as
     * soon as construction returns. Anything thrown inside initTracker, including rethrown decode
     * failures, propagates out of the constructor.
     */
    public DefaultStatisticsTracker(Context context, String projectToken, String deviceModel, String appName, String appVersion) {
        this.context = context;
        this.projectToken = projectToken;
        this.deviceModel = deviceModel;
        this.appVersion = appVersion;
        this.appName = appName;
        this.deviceInfo = new StatisticsPrefs();
        this.initTracker(context);
    }

    /**
     * Opens the Mixpanel instance under a token decoded at run time rather than the projectToken
     * argument. It then identifies both the people profile and the main tracker with the
     * instance's own distinct id, so people updates and tracked events attach to the same user.
     */
    private void initTracker(Context context) {
        flowA = (flowB + 23) % 128;
        int[] data = {};
        int len = android.os.Process.getGidForName("") + 33;
        Object[] out = new Object[1];
        decodeBlock(data, len, out);
        mixpanel = MixpanelAPI.getInstance(context, ((String) out[0]).intern(), false);
        // The id is read once and reused for both identify calls, so the two cannot diverge.
        String id = mixpanel.getDistinctId();
        mixpanel.getPeople().identify(id);
        mixpanel.identify(id);
        int flow = flowA + 39;
        flowB = flow % 128;
        if (flow % 2 == 0) {
            throw null;
        }
    }

    /**
     * Upper-cases value with Locale.US, so the result does not depend on the device locale; the
     * Turkish dotted and dotless i mapping is one example of what that avoids. The value is
     * written both as a people property and into map, under two separately decoded names. A null
     * value leaves both untouched.
     */
    private void putUpperCaseProperty(String value, Map<String, Object> map) {
        flowB = (flowA + 87) % 128;
        if (value != null) {
            String upperValue = value.toUpperCase(Locale.US);
            MixpanelAPI.People people = mixpanel.getPeople();
            char key1 = (char) Gravity.getAbsoluteGravity(0, 0);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int start1 = 253 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            int len1 = 11 - Color.red(0);
            Object[] out1 = new Object[1];
            decodeChars(key1, start1, len1, out1);
            // The profile property is set right away; the map entry only takes effect once the
            // caller registers the map as super properties.
            people.set(((String) out1[0]).intern(), upperValue);
            char key2 = (char) (48 - AndroidCharacter.getMirror('0'));
            int start2 = 254 - TextUtils.getOffsetAfter("", 0);
            int len2 = 11 - Color.green(0);
            Object[] out2 = new Object[1];
            decodeChars(key2, start2, len2, out2);
            map.put(((String) out2[0]).intern(), upperValue);
            flowB = (flowA + 29) % 128;
        }
    }

    /**
     * Resets the cipher key array, the char table and the per-char seed in one place. It runs from
     * the static initializer and must precede any decodeChars or decodeBlock call, since both read
     * these fields.
     */
    static void initStringKeys() {
        cipherKeys = new int[]{};
        charTable = new char[]{};
        charKey = 3145659473439939522L;
    }

    /**
     * Converts milliseconds to fractional hours by dividing by 3,600,000 as a double, so no
     * precision is lost to integer division; 5,400,000 ms gives 1.5 hours. The counters advance as
     * a side effect.
     */
    private static double millisToHours(long timeInMillis) {
        int flow = flowB = (flowA + 41) % 128;
        double hours = timeInMillis / 3600000.0d;
        int next = flow + 31;
        flowA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return hours;
    }

    /**
     * Looks up the connectivity manager under a decoded service name. It returns false when the
     * manager is missing, when no network is active, or when the active network is not connected.
     */
    private boolean isNetworkConnected() {
        int flow = flowB + 123;
        flowA = flow % 128;
        ConnectivityManager cm;
        if (flow % 2 != 0) {
            Context context = this.context;
            int[] data = {};
            int len = 74 >> ExpandableListView.getPackedPositionGroup(1L);
            Object[] out = new Object[1];
            decodeBlock(data, len, out);
            cm = (ConnectivityManager) context.getSystemService(((String) out[0]).intern());
            if (cm == null) {
                return false;
            }
        } else {
            Context context = this.context;
            int[] data = {};
            int len = 12 - ExpandableListView.getPackedPositionGroup(0L);
            Object[] out = new Object[1];
            decodeBlock(data, len, out);
            cm = (ConnectivityManager) context.getSystemService(((String) out[0]).intern());
            if (cm == null) {
                return false;
            }
        }
        // getActiveNetworkInfo returns null when no network is active, and that case falls through
        // to false.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            flowB = (flowA + 55) % 128;
            if (activeNetworkInfo.isConnected()) {
                int next = flowB + 55;
                flowA = next % 128;
                return next % 2 == 0;
            }
        }
        return false;
    }

    /**
     * Tests whether one decoded absolute path exists. Any exception from the decode or the file
     * check, such as a SecurityException, is reported as false rather than propagated.
     */
    private static boolean hasBinaryFile() {
        boolean exists;
        try {
            int[] data = {};
            int len = 25 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] out = new Object[1];
            decodeBlock(data, len, out);
            String path = ((String) out[0]).intern();
            exists = new File(path).exists();
        } catch (Exception e) {
            return false;
        }
        if (exists) {
            flowB = (flowA + 21) % 128;
            return true;
        }
        flowB = (flowA + 57) % 128;
        return false;
    }

    /**
     * Builds a decoded suffix of length 2 and appends it to each entry of suPaths. It returns true
     * at the first file that exists, and false after all eight miss.
     */
    private static boolean hasSuBinary() {
        flowA = (flowB + 73) % 128;
        char key = (char) (TextUtils.lastIndexOf("", '0') + 63599);
        int start = Color.argb(0, 0, 0, 0) + 243;
        int len = 2 - Color.green(0);
        Object[] out = new Object[1];
        decodeChars(key, start, len, out);
        String suffix = ((String) out[0]).intern();
        int pathCount = suPaths.length;
        for (int i = 0; i < pathCount; i++) {
            // Plain concatenation is used, so each prefix needs its own trailing separator for the
            // check to name the intended file.
            if (new File(suPaths[i] + suffix).exists()) {
                return true;
            }
        }
        flowA = (flowB + 121) % 128;
        return false;
    }

    /**
     * Measures hours since class load using SystemClock.elapsedRealtime, which keeps counting
     * through deep sleep and ignores wall-clock changes. Taking the difference, a start at
     * 1,000,000 ms and a reading of 8,200,000 ms give 7,200,000 ms, or 2.0 hours.
     */
    private static double getHoursSinceStart() {
        int flow = flowA + 67;
        flowB = flow % 128;
        return millisToHours(flow % 2 == 0 ? SystemClock.elapsedRealtime() ^ startElapsedRealtime
                : SystemClock.elapsedRealtime() - startElapsedRealtime);
    }

    /**
     * Combines three checks in order: build tags, then the single path in hasBinaryFile, then the
     * path list in hasSuBinary. The || chain stops at the first hit, and false is returned only
     * when all three miss.
     */
    private static boolean isDeviceRooted() {
        int flow = flowB + 77;
        flowA = flow % 128;
        if (flow % 2 != 0) {
            boolean testKeys = hasTestKeys();
            int trap = 73 / 0;
            if (testKeys) {
                return true;
            }
        } else if (hasTestKeys()) {
            return true;
        }
        if (!hasBinaryFile()) {
            flowA = (flowB + 21) % 128;
            if (!hasSuBinary()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the byte table that decodeName reads. The static initializer calls this before anything
     * that resolves reflected methods.
     */
    static void initNameKeys() {
        nameBytes = new byte[]{};
        nameSeed = 51;
    }

    /**
     * Returns false when Build.TAGS is null or does not contain a decoded substring, and true when
     * it does. Build.TAGS holds the comma-separated tags the system image was built with.
     */
    private static boolean hasTestKeys() {
        int flow = flowA + 73;
        flowB = flow % 128;
        String str;
        if (flow % 2 == 0) {
            str = Build.TAGS;
            int trap = 83 / 0;
            if (str == null) {
                return false;
            }
        } else {
            str = Build.TAGS;
            if (str == null) {
                return false;
            }
        }
        int next = flowA + 29;
        flowB = next % 128;
        if (next % 2 == 0) {
            char key = (char) (ViewConfiguration.getTouchSlop() >>> 68);
            int start = 9064 % KeyEvent.getDeadChar(0, 1);
            int len = Color.red(1) * 32;
            Object[] out = new Object[1];
            decodeChars(key, start, len, out);
            if (!str.contains(((String) out[0]).intern())) {
                return false;
            }
        } else {
            char key = (char) (ViewConfiguration.getTouchSlop() >> 8);
            int start = KeyEvent.getDeadChar(0, 0) + 245;
            int len = Color.red(0) + 9;
            Object[] out = new Object[1];
            decodeChars(key, start, len, out);
            if (!str.contains(((String) out[0]).intern())) {
                return false;
            }
        }
        flowA = (flowB + 113) % 128;
        return true;
    }

    // Decrypts a block-encoded string entry and stores the first charCount chars in out[0].
    private static void decodeBlock(int[] data, int charCount, Object[] out) {
        try {
            // Holds the two 32-bit halves and the running block index shared with the reflected
            // helpers.
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            char[] chars = new char[data.length * 2];
            // The key array is first run entry by entry through a reflected int-to-int method; the
            // length of that copy sizes roundKeys.
            int[] convertedKeys = cipherKeys;
            if (convertedKeys != null) {
                cipherFlowB = (cipherFlowA + 107) % 128;
                int keyCount = convertedKeys.length;
                int[] converted = new int[keyCount];
                for (int keyIndex = 0; keyIndex < keyCount; keyIndex++) {
                    cipherFlowB = (cipherFlowA + 71) % 128;
                    int rawKey = convertedKeys[keyIndex];
                    int value;
                    try {
                        Object[] args = {rawKey};
                        Map cache = ResourceLoader.methodCache;
                        // Reflected methods are cached in the shared ResourceLoader map under
                        // fixed int ids. The class load and name decode happen once per id, and
                        // later calls in either decoder reuse the stored Method.
                        Object method = cache.get(-912037765);
                        if (method == null) {
                            Class type = (Class) ResourceLoader.loadClass(View.MeasureSpec.getMode(0) + 1199,
                                    (char) (Color.rgb(0, 0, 0) + 16777216),
                                    20 - (ViewConfiguration.getLongPressTimeout() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) (first + 1);
                            Object[] name = new Object[1];
                            decodeName(first, second, (byte) (second - 1), name);
                            method = type.getMethod((String) name[0], int.class);
                            cache.put(-912037765, method);
                        }
                        // Invoked with a null receiver, so the target has to be static; the
                        // Integer result is unboxed into the converted key.
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // invoke wraps a failure of the target in InvocationTargetException.
                        // Rethrowing the cause surfaces the target's own exception, and a
                        // throwable with no cause is rethrown as it is.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    converted[keyIndex] = value;
                }
                convertedKeys = converted;
            }
            int keyCount = convertedKeys.length;
            int[] roundKeys = new int[keyCount];
            // A second pass over the same source keys produces the values that are actually copied
            // into roundKeys.
            int[] sourceKeys = cipherKeys;
            if (sourceKeys != null) {
                int sourceCount = sourceKeys.length;
                int[] converted = new int[sourceCount];
                for (int keyIndex = 0; keyIndex < sourceCount; keyIndex++) {
                    cipherFlowB = (cipherFlowA + 101) % 128;
                    int rawKey = sourceKeys[keyIndex];
                    int value;
                    try {
                        Object[] args = {rawKey};
                        Map cache = ResourceLoader.methodCache;
                        Object method = cache.get(-912037765);
                        if (method == null) {
                            Class type = (Class) ResourceLoader.loadClass(1199 - (KeyEvent.getMaxKeyCode() >> 16),
                                    (char) TextUtils.getOffsetAfter("", 0),
                                    (ViewConfiguration.getJumpTapTimeout() >> 16) + 20);
                            byte first = (byte) 0;
                            byte second = (byte) (first + 1);
                            Object[] name = new Object[1];
                            decodeName(first, second, (byte) (second - 1), name);
                            method = type.getMethod((String) name[0], int.class);
                            cache.put(-912037765, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    converted[keyIndex] = value;
                }
                sourceKeys = converted;
            }
            // Copies keyCount entries. The rounds and the final step read indices 0 through 17, so
            // at least 18 keys are needed.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
            cipher.index = 0;
            while (true) {
                // Each block reads data[blockIndex] and data[blockIndex + 1], so data must hold an
                // even number of ints.
                int blockIndex = cipher.index;
                if (blockIndex < data.length) {
                    int word = data[blockIndex];
                    char highFirst = block[0] = (char) (word >> 16);
                    char lowFirst = block[1] = (char) word;
                    char highSecond = block[2] = (char) (data[blockIndex + 1] >> 16);
                    blockIndex++;
                    char lowSecond = block[3] = (char) data[blockIndex];
                    // Rebuilds two 32-bit halves from four 16-bit chars. A char promoted to int
                    // and shifted left by 16, plus the low char, restores the original word bit
                    // for bit.
                    cipher.left = (highFirst << 16) + lowFirst;
                    cipher.right = (highSecond << 16) + lowSecond;
                    // roundKeys is permuted once before the rounds and once after the output step,
                    // so each block starts from the key order left by the previous block.
                    BlockCipher.permuteKeys(roundKeys);
                    int round = 0;
                    // Runs sixteen rounds. Each round mixes the left half with roundKeys[round]
                    // through roundFunction and hands that value to a reflected combine step. It
                    // then moves right into left and the combined value into right, the usual
                    // Feistel swap.
                    while (round < 16) {
                        int flow = cipherFlowB + 45;
                        cipherFlowA = flow % 128;
                        if (flow % 2 != 0) {
                            int mixed = BlockCipher.roundFunction(cipher.left |= roundKeys[round]);
                            int result;
                            try {
                                Object[] args = new Object[4];
                                args[3] = cipher;
                                args[2] = cipher;
                                args[1] = mixed;
                                args[0] = cipher;
                                Map cache = ResourceLoader.methodCache;
                                Object method = cache.get(-290645099);
                                if (method == null) {
                                    int classId = View.MeasureSpec.getMode(0) + 1271;
                                    float minVolume = AudioTrack.getMinVolume();
                                    method = ((Class) ResourceLoader.loadClass(classId,
                                            (char) (52673 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)),
                                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 17))
                                            .getMethod("", Object.class, int.class, Object.class, Object.class);
                                    cache.put(-290645099, method);
                                }
                                result = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            cipher.left = cipher.right;
                            cipher.right = result;
                            round += 28;
                            continue;
                        }
                        int mixed = BlockCipher.roundFunction(cipher.left ^= roundKeys[round]);
                        int result;
                        try {
                            Object[] args = new Object[4];
                            args[3] = cipher;
                            args[2] = cipher;
                            args[1] = mixed;
                            args[0] = cipher;
                            Map cache = ResourceLoader.methodCache;
                            Object method = cache.get(-290645099);
                            if (method == null) {
                                int classId = 1270 - TextUtils.indexOf("", '0');
                                char classKey = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 52673);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                method = ((Class) ResourceLoader.loadClass(classId, classKey,
                                        (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 17))
                                        .getMethod("", Object.class, int.class, Object.class, Object.class);
                                cache.put(-290645099, method);
                            }
                            result = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        cipher.left = cipher.right;
                        cipher.right = result;
                        round++;
                    }
                    // After the rounds, the halves are swapped back and XORed with roundKeys[16]
                    // and roundKeys[17]. Each half is then split into two chars, high 16 bits
                    // first.
                    int leftHalf = cipher.left;
                    int rightHalf = cipher.right;
                    int newRight = leftHalf ^ roundKeys[16];
                    cipher.right = newRight;
                    int newLeft = rightHalf ^ roundKeys[17];
                    cipher.left = newLeft;
                    block[0] = (char) (newLeft >>> 16);
                    block[1] = (char) newLeft;
                    block[2] = (char) (newRight >>> 16);
                    block[3] = (char) newRight;
                    BlockCipher.permuteKeys(roundKeys);
                    // chars is sized data.length * 2, so the writes at outIndex * 2 through
                    // outIndex * 2 + 3 stay contiguous and in bounds when the reflected call below
                    // moves cipher.index by two ints per block.
                    int outIndex = cipher.index;
                    chars[outIndex * 2] = block[0];
                    chars[outIndex * 2 + 1] = block[1];
                    chars[outIndex * 2 + 2] = block[2];
                    chars[outIndex * 2 + 3] = block[3];
                    try {
                        Object[] args = {cipher, cipher};
                        Map cache = ResourceLoader.methodCache;
                        Object method = cache.get(-1411366379);
                        if (method == null) {
                            Class type = (Class) ResourceLoader.loadClass(TextUtils.indexOf("", "") + 848,
                                    (char) (TextUtils.getCapsMode("", 0, 0) + 63478),
                                    17 - android.os.Process.getGidForName(""));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeName(first, second, (byte) second, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            cache.put(-1411366379, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Keeps only the first charCount chars, dropping any chars past the requested
                // length in the last block. A charCount larger than the decoded char count throws
                // StringIndexOutOfBoundsException.
                out[0] = new String(chars, 0, charCount);
                return;
            }
        } catch (Throwable t) {
            // Checked throwables from reflection leave through sneakyThrow, so the method declares
            // none.
            throw sneakyThrow(t);
        }
    }

    // Decodes length chars of the char table starting at offset and stores them in out[0].
    private static void decodeChars(char key, int offset, int length, Object[] out) {
        try {
            // The cursor index drives both passes and is advanced only by the reflected helper, so
            // each loop ends once that helper moves the index to length.
            IndexCursor cursor = new IndexCursor();
            // The first pass stores one decoded long per position; the second pass narrows them to
            // chars.
            long[] values = new long[length];
            cursor.index = 0;
            cipherFlowB = (cipherFlowA + 57) % 128;
            while (true) {
                int position = cursor.index;
                if (position < length) {
                    int flow = cipherFlowB + 31;
                    cipherFlowA = flow % 128;
                    if (flow % 2 != 0) {
                        char encoded = charTable[offset >> position];
                        Map cache;
                        Long raw;
                        try {
                            Object[] args = {(int) encoded};
                            cache = ResourceLoader.methodCache;
                            Object method = cache.get(-719734517);
                            if (method == null) {
                                int classId = 923 - ExpandableListView.getPackedPositionType(0L);
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                Class type = (Class) ResourceLoader.loadClass(classId,
                                        (char) ((threadTime < -1L ? -1
                                        : threadTime == -1L ? 0 : 1) - 1),
                                        19 - TextUtils.lastIndexOf("", '0', 0));
                                byte zero = (byte) 0;
                                Object[] name = new Object[1];
                                decodeName(zero, (byte) (zero | 0x23), zero, name);
                                method = type.getMethod((String) name[0], int.class);
                                cache.put(-719734517, method);
                            }
                            raw = (Long) ((Method) method).invoke(null, args);
                            raw.longValue();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        long step = cursor.index;
                        long seed = charKey;
                        long decoded;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) key;
                            args[2] = seed;
                            args[1] = step;
                            args[0] = raw;
                            Object method = cache.get(-1040197129);
                            if (method == null) {
                                int packedPositionType = ExpandableListView.getPackedPositionType(0L);
                                char classKey = (char) (ImageFormat.getBitsPerPixel(0) + 13595);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class type = (Class) ResourceLoader.loadClass(packedPositionType, classKey,
                                        18 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                Class[] parameterTypes = new Class[4];
                                Class<Long> longType = long.class;
                                parameterTypes[0] = longType;
                                parameterTypes[1] = longType;
                                parameterTypes[2] = longType;
                                parameterTypes[3] = int.class;
                                method = type.getMethod("", parameterTypes);
                                cache.put(-1040197129, method);
                            }
                            decoded = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        values[position] = decoded;
                        try {
                            Object[] args = {cursor, cursor};
                            Object method = cache.get(-1536256189);
                            if (method == null) {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class type = (Class) ResourceLoader.loadClass(1140
                                        - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                        (char) (Gravity.getAbsoluteGravity(0, 0) + 30530),
                                        TextUtils.getTrimmedLength("") + 20);
                                byte zero = (byte) 0;
                                Object[] name = new Object[1];
                                decodeName(zero, (byte) (zero | 0x26), zero, name);
                                method = type.getMethod((String) name[0], Object.class, Object.class);
                                cache.put(-1536256189, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    // Reads the table entry at offset + position, so offset + length must not
                    // exceed charTable.length.
                    char encoded = charTable[offset + position];
                    Map cache;
                    Long raw;
                    try {
                        // The char is widened to int and mapped to a Long by a reflected method.
                        Object[] args = {(int) encoded};
                        cache = ResourceLoader.methodCache;
                        Object method = cache.get(-719734517);
                        if (method == null) {
                            int classId = (ViewConfiguration.getEdgeSlop() >> 16) + 923;
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class type = (Class) ResourceLoader.loadClass(classId,
                                    (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 20);
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeName(zero, (byte) (zero | 0x23), zero, name);
                            method = type.getMethod((String) name[0], int.class);
                            cache.put(-719734517, method);
                        }
                        raw = (Long) ((Method) method).invoke(null, args);
                        raw.longValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The reflected combiner receives the mapped value, the current position,
                    // charKey and the caller's key char as an int, in that argument order. Its
                    // long result is stored for the position.
                    long step = cursor.index;
                    long seed = charKey;
                    long decoded;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seed;
                        args[1] = step;
                        args[0] = raw;
                        Object method = cache.get(-1040197129);
                        if (method == null) {
                            Class type = (Class) ResourceLoader.loadClass(ViewConfiguration.getLongPressTimeout() >> 16,
                                    (char) (13594 - Color.red(0)), 65 - AndroidCharacter.getMirror('0'));
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = type.getMethod("", parameterTypes);
                            cache.put(-1040197129, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    values[position] = decoded;
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = cache.get(-1536256189);
                        if (method == null) {
                            int classId = TextUtils.indexOf("", '0') + 1140;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class type = (Class) ResourceLoader.loadClass(classId,
                                    (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 30529),
                                    19 - TextUtils.indexOf("", '0'));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeName(zero, (byte) (zero | 0x26), zero, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            cache.put(-1536256189, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Second pass: copies the decoded longs into a char array of the same length.
                char[] chars = new char[length];
                cursor.index = 0;
                while (true) {
                    int charIndex = cursor.index;
                    if (charIndex < length) {
                        // Keeps only the low 16 bits of each long, so a value of 70,000 becomes
                        // 70,000 minus 65,536, which is 4,464.
                        chars[charIndex] = (char) (int) values[charIndex];
                        try {
                            Object[] args = {cursor, cursor};
                            Map cache = ResourceLoader.methodCache;
                            Object method = cache.get(-1536256189);
                            if (method == null) {
                                Class type = (Class) ResourceLoader.loadClass(TextUtils.getTrimmedLength("") + 1139,
                                        (char) (ExpandableListView.getPackedPositionType(0L) + 30530),
                                        -16777196 - Color.rgb(0, 0, 0));
                                byte zero = (byte) 0;
                                Object[] name = new Object[1];
                                decodeName(zero, (byte) (zero | 0x26), zero, name);
                                method = type.getMethod((String) name[0], Object.class, Object.class);
                                cache.put(-1536256189, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    out[0] = new String(chars);
                    return;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Builds a reflected member name from the name table and stores it in out[0].
    private static void decodeName(int length, short base, byte offset, Object[] out) {
        // tableIndex starts at 3 - 3 * offset and is incremented before each read, so the first
        // table byte read is table[4 - 3 * offset].
        int tableIndex = 3 - offset * 3;
        byte[] table = nameBytes;
        int value = base + 65;
        // The name has length * 3 + 1 bytes. Index 0 gets the start value, and each later byte is
        // the running total after subtracting the next table byte.
        int last = length * 3;
        byte[] bytes = new byte[last + 1];
        int index;
        // Without a table, the start value becomes tableIndex - last instead of base + 65.
        if (table == null) {
            value = tableIndex + -last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to the
                // char (b & 0xFF). Negative bytes therefore give chars 128 to 255 rather than
                // going through a charset decode.
                out[0] = new String(bytes, 0);
                return;
            }
            tableIndex++;
            // Bytes are narrowed when stored, so the running int may leave the byte range while
            // each stored byte keeps only its low 8 bits.
            value += -table[tableIndex];
            index = next;
        }
    }

    @Override
    public final void flush() {
        // Collects every super property in one map and registers it with a single call at the end.
        // Values Mixpanel already holds under the same names are replaced.
        Map<String, Object> properties = new HashMap();

        char key1 = (char) KeyEvent.normalizeMetaState(0);
        int start1 = KeyEvent.getMaxKeyCode() >> 16;
        int len1 = 15 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] out1 = new Object[1];
        decodeChars(key1, start1, len1, out1);
        properties.put(((String) out1[0]).intern(), StatisticsPrefs.getInstallId(context));

        char key2 = (char) Color.blue(0);
        int start2 = (android.os.Process.myPid() >> 22) + 15;
        int len2 = View.resolveSize(0, 0) + 14;
        Object[] out2 = new Object[1];
        decodeChars(key2, start2, len2, out2);
        properties.put(((String) out2[0]).intern(), projectToken);

        char key3 = (char) (Color.green(0) + 9138);
        int start3 = AndroidCharacter.getMirror('0') - 19;
        int len3 = 14 - Gravity.getAbsoluteGravity(0, 0);
        Object[] out3 = new Object[1];
        decodeChars(key3, start3, len3, out3);
        // Stores a Double from getHoursSinceStart, so repeated flushes report a growing value.
        properties.put(((String) out3[0]).intern(), getHoursSinceStart());

        int[] data4 = {};
        int len4 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 15;
        Object[] out4 = new Object[1];
        decodeBlock(data4, len4, out4);
        properties.put(((String) out4[0]).intern(), deviceModel);

        int[] data5 = {};
        float length = PointF.length(0.0F, 0.0F);
        int len5 = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 11;
        Object[] out5 = new Object[1];
        decodeBlock(data5, len5, out5);
        properties.put(((String) out5[0]).intern(), appVersion);

        // Reads values from the SDK manager. If fetching the endpoint id throws the mobile-keys
        // exception, the SDK app version and service name are skipped too. The app name and the
        // last entry below are still added.
        try {
            char key6 = (char) (View.resolveSizeAndState(0, 0, 0) + 58539);
            int start6 = 43 - (ViewConfiguration.getTouchSlop() >> 8);
            int len6 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 14;
            Object[] out6 = new Object[1];
            decodeChars(key6, start6, len6, out6);
            properties.put(((String) out6[0]).intern(), OrigoSdkManager.getInstance().getMobileKeys().getEndpointInfo().getEndpointId());

            // Added only when non-null, so a missing value leaves any earlier super property of
            // that name in place.
            if (OrigoSdkManager.getInstance().getAppVersion() != null) {
                char key7 = (char) KeyEvent.keyCodeFromString("");
                int start7 = View.combineMeasuredStates(0, 0) + 57;
                int len7 = 15 - View.resolveSize(0, 0);
                Object[] out7 = new Object[1];
                decodeChars(key7, start7, len7, out7);
                properties.put(((String) out7[0]).intern(), OrigoSdkManager.getInstance().getAppVersion());
                flowA = (flowB + 103) % 128;
            }

            if (OrigoSdkManager.getInstance().getServiceName() != null) {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                char key8 = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                        + 45849);
                int start8 = View.getDefaultSize(0, 0) + 72;
                int len8 = (KeyEvent.getMaxKeyCode() >> 16) + 17;
                Object[] out8 = new Object[1];
                decodeChars(key8, start8, len8, out8);
                properties.put(((String) out8[0]).intern(), OrigoSdkManager.getInstance().getServiceName());
            }
        } catch (OrigoMobileKeysException e) {
            // The stack trace is printed rather than logged through the class logger, and the
            // flush carries on.
            e.printStackTrace();
        }

        char key9 = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 9304);
        int start9 = TextUtils.indexOf("", "", 0) + 89;
        int len9 = View.MeasureSpec.makeMeasureSpec(0, 0) + 13;
        Object[] out9 = new Object[1];
        decodeChars(key9, start9, len9, out9);
        properties.put(((String) out9[0]).intern(), appName);

        char key10 = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 18011);
        int start10 = Drawable.resolveOpacity(0, 0) + 102;
        int len10 = 17 - MotionEvent.axisFromString("");
        Object[] out10 = new Object[1];
        decodeChars(key10, start10, len10, out10);
        // Registers the integer 0 under the last decoded name.
        properties.put(((String) out10[0]).intern(), 0);

        // Super properties stay in the Mixpanel instance and are attached to later events, which
        // is why track logs them next to the event's own properties.
        mixpanel.registerSuperPropertiesMap(properties);
        int flow = flowB + 5;
        flowA = flow % 128;
        if (flow % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final void track(StatisticsEvent statisticsEvent) {
        // Non-empty extras go to the people profile as one batch; an empty map skips the profile
        // update.
        Map<String, Object> data = statisticsEvent.getExtras();
        if (!data.isEmpty()) {
            int flow = flowB + 31;
            flowA = flow % 128;
            if (flow % 2 != 0) {
                mixpanel.getPeople().setMap(data);
                throw null;
            }
            mixpanel.getPeople().setMap(data);
        }

        // The attributes map is cast from its declared type and written into directly. The entries
        // added below travel with the event's own entries when trackMap sends the map.
        Map<String, Object> properties = (Map) statisticsEvent.getAttributes();

        char key1 = (char) (-1 - MotionEvent.axisFromString(""));
        int start1 = 120 - Color.alpha(0);
        int len1 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 10;
        Object[] out1 = new Object[1];
        decodeChars(key1, start1, len1, out1);
        properties.put(((String) out1[0]).intern(), mixpanel.getAnonymousId());

        // Error events are sent without the stored preference value.
        if (!(statisticsEvent instanceof ErrorEvent)) {
            int[] data2 = {};
            int len2 = 18 - (ViewConfiguration.getPressedStateDuration() >> 16);
            Object[] out2 = new Object[1];
            decodeBlock(data2, len2, out2);
            properties.put(((String) out2[0]).intern(), StatisticsPrefs.getStoredValue(context));
        }
        flowA = (flowB + 87) % 128;
        float length = PointF.length(0.0F, 0.0F);
        char key3 = (char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 30442);
        long threadTime = SystemClock.currentThreadTimeMillis();
        int start3 = 131 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
        int len3 = 13 - View.resolveSizeAndState(0, 0, 0);
        Object[] out3 = new Object[1];
        decodeChars(key3, start3, len3, out3);
        // The rooted flag is recomputed for each tracked event, so every track call repeats the
        // file-system checks.
        properties.put(((String) out3[0]).intern(), isDeviceRooted());

        // Four arguments fill the decoded log format: event type, distinct id, the outgoing
        // properties and the current super properties.
        Object[] logArgs = new Object[4];
        JSONObject superProperties = mixpanel.getSuperProperties();
        Logger log = this.logger;
        char key4 = (char) (TextUtils.indexOf("", '0', 0) + 1);
        long threadTime2 = SystemClock.currentThreadTimeMillis();
        int start4 = (threadTime2 < -1L ? -1 : threadTime2 == -1L ? 0 : 1) + 142;
        int len4 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 83;
        Object[] out4 = new Object[1];
        decodeChars(key4, start4, len4, out4);
        String message = ((String) out4[0]).intern();
        logArgs[0] = statisticsEvent.getEventType();
        logArgs[1] = mixpanel.getDistinctId();
        logArgs[2] = properties;
        logArgs[3] = superProperties;
        log.debug(message, logArgs);
        // Sent under eventType.eventName(), the same name setEventFilter passes to timeEvent, so a
        // timed event is matched by that name.
        mixpanel.trackMap(statisticsEvent.getEventType().eventName(), properties);
    }

    @Override
    public final void trackNow(StatisticsEvent statisticsEvent) {
        flowA = (flowB + 33) % 128;
        Map<String, Object> properties = (Map) statisticsEvent.getAttributes();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        char key = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
        int start = 226 - (ViewConfiguration.getTouchSlop() >> 8);
        int len = Drawable.resolveOpacity(0, 0) + 17;
        Object[] out = new Object[1];
        decodeChars(key, start, len, out);
        // Adds the connectivity flag to the same attributes map before delegating, so the event
        // carries everything track adds plus this entry.
        properties.put(((String) out[0]).intern(), isNetworkConnected());
        track(statisticsEvent);
        flowB = (flowA + 65) % 128;
    }

    @Override
    public final void setUserId(String userId) {
        // A fresh map means only the user id property is registered here. A null userId registers
        // an empty map and changes no super property.
        HashMap hashMap = new HashMap();
        putUpperCaseProperty(userId, hashMap);
        mixpanel.registerSuperPropertiesMap(hashMap);
        flowB = (flowA + 7) % 128;
    }

    @Override
    public final void setSessionId(String str) {
        flowA = (flowB + 113) % 128;
        // The session id is written twice through StatisticsPrefs: it is added to a stored set and
        // also stored as an encoded single value.
        StatisticsPrefs.addToStringSet(context, str);
        StatisticsPrefs.putEncodedValue(context, str);
        int flow = flowB + 97;
        flowA = flow % 128;
        if (flow % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final void setEventFilter(StatisticsEvent.EventType eventType) {
        int flow = flowA + 81;
        flowB = flow % 128;
        if (flow % 2 == 0) {
            // timeEvent starts Mixpanel's timer for this event name; the next trackMap with the
            // same name, as issued by track, carries the elapsed duration.
            mixpanel.timeEvent(eventType.eventName());
            throw null;
        }
        mixpanel.timeEvent(eventType.eventName());
        int next = flowA + 111;
        flowB = next % 128;
        if (next % 2 == 0) {
            int trap = 31 / 0;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the original throwable, checked or not, is thrown
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(t),
        // which the compiler treats as ending the path.
        throw (T) thrown;
    }
}
