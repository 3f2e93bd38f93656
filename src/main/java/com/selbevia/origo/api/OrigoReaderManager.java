/*
 * Wraps the SDK's ReaderConnectionController to control HCE, BLE scanning, reader discovery and
 * reader opening, and adds favourite marking, debug logging and a stored scan-mode bitmask. The
 * constructor reads the bitmask in scanState from SecurePrefs, and it is written back after each
 * start or mode change, so the scanning state outlives a single instance. Log messages and the
 * preference key are built at run time by decodeString, which turns character pairs into table
 * lookups and XORs the result. decodeString relies on helper methods found by reflection and
 * cached in ClassResolver.methodCache. The static counters opStateA to opStateD are shared by
 * every instance and are changed as methods run.
 */
package com.selbevia.origo.api;

import android.app.Notification;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.text.codec.CodecState;
import com.selbevia.origo.api.ble.BleDevice;
import com.selbevia.origo.api.ble.OrigoOpeningType;
import com.selbevia.origo.api.favoriteReader.OrigoFavoriteReaderManager;
import com.selbevia.origo.api.sds.internal.SecurePrefs;
import org.slf4j.Logger;
import logging.LoggerFactory;
import reflection.ClassResolver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrigoReaderManager {

    /**
     * Reads the stored bitmask so that later OR and XOR updates in the start methods and
     * setScanMode continue from the saved state; with no stored entry the default is 0, meaning no
     * mode recorded.
     */
    public OrigoReaderManager(ReaderConnectionController readerConnectionController) {
        this.connectionController = readerConnectionController;
        int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 16;
        byte shift = (byte) (116 - (byte) KeyEvent.getModifierMetaStateMask());
        Object[] out = new Object[1];
        decodeString(length, "", shift, out);
        // decodeString leaves its result in out[0]; the interned string is used as the preference
        // key for the bitmask.
        scanState = SecurePrefs.getInt2(((String) out[0]).intern(), 0);
    }

    /**
     * Enable Host-based Card Emulation (HCE) support.
     */
    public void enableHce() {
        int next = opStateC + 3;
        opStateD = next % 128;
        if (next % 2 == 0) {
            connectionController.enableHce();
            throw null;
        }
        // Forwards directly to the SDK controller; no field here records whether HCE is on.
        connectionController.enableHce();
        opStateD = (opStateC + 103) % 128;
    }

    /**
     * Disable Host-based Card Emulation (HCE) support.
     */
    public void disableHce() {
        int next = opStateC + 51;
        opStateD = next % 128;
        if (next % 2 == 0) {
            connectionController.disableHce();
            throw null;
        }
        // Forwards directly to the SDK controller; the HCE state is held only by the SDK.
        connectionController.disableHce();
    }

    /**
     * Checks if device is already scanning and returns yes/no.
     *
     * @return <code>true</code> if device is scanning
     */
    public boolean checkScanning() {
        int next = opStateC + 105;
        opStateD = next % 128;
        Logger logger;
        Object decoded;
        if (next % 2 == 0) {
            logger = this.logger;
            int length = KeyEvent.getDeadChar(1, 0) * 102;
            byte shift = (byte) (57 % (ViewConfiguration.getMaximumDrawingCacheSize() / 112));
            Object[] out = new Object[1];
            decodeString(length, "", shift, out);
            decoded = out[0];
        } else {
            logger = this.logger;
            int length = 10 - KeyEvent.getDeadChar(0, 0);
            byte shift = (byte) (122 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
            Object[] out = new Object[1];
            decodeString(length, "", shift, out);
            decoded = out[0];
        }
        // Only the debug message depends on which branch ran.
        logger.debug(((String) decoded).intern());
        // The answer comes from the controller's isScanning(), so it reflects the SDK's view
        // rather than scanState.
        return connectionController.isScanning();
    }

    /**
     * Returns a list of discovered readers.
     *
     * @return List of BleDevices
     */
    public List listReaders() {
        // Favourites are loaded once before the loop, so every reader is checked against the same
        // snapshot.
        List<Reader> list = connectionController.listReaders();
        List list2 = new ArrayList<>();
        List favorites = OrigoFavoriteReaderManager.getInstance().getStoredFavorites();
        for (Reader reader : list) {
            BleDevice bleDevice = new BleDevice(reader);
            // With no stored favourites the containsReader lookup is skipped, and the device keeps
            // whatever favourite value the BleDevice constructor gave it.
            if (!favorites.isEmpty()) {
                opStateC = (opStateD + 17) % 128;
                bleDevice.favorite = OrigoFavoriteReaderManager.getInstance().containsReader(favorites, bleDevice.getIdentifier());
            }
            // Devices are added in the controller's order, one per reader, so the result has the
            // same length as list.
            list2.add(bleDevice);
            opStateD = (opStateC + 25) % 128;
        }
        int length = 14 - TextUtils.indexOf("", "", 0, 0);
        float maxVolume = AudioTrack.getMaxVolume();
        byte shift = (byte) (26 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        Object[] out = new Object[1];
        decodeString(length, "", shift, out);
        // The logged count is the size of the controller's list, which equals the size of the
        // returned list.
        logger.debug(((String) out[0]).intern(), Integer.valueOf(list.size()));
        return list2;
    }

    /**
     * Opens the reader connection controller.
     *
     * @param bleDevice the {@link BleDevice} to connect to
     * @param openingType the opening type
     */
    public void openReader(BleDevice bleDevice, OrigoOpeningType openingType) {
        Logger logger = this.logger;
        int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 38;
        String identifier = "";
        byte shift = (byte) (TextUtils.getOffsetBefore("", 0) + 18);
        Object[] out = new Object[1];
        decodeString(length, "", shift, out);
        String message = ((String) out[0]).intern();
        int next;
        // A null device is still logged, with an empty identifier, before the error path below.
        if (bleDevice != null) {
            identifier = bleDevice.getIdentifier();
            next = opStateC + 43;
        } else {
            next = opStateC + 75;
        }
        opStateD = next % 128;
        logger.debug(message, identifier, openingType);
        // The controller receives the device's wrapped Reader and the opening type's getAamsRef()
        // value; the BleDevice itself is not passed on.
        if (bleDevice != null) {
            int openNext = opStateC + 63;
            opStateD = openNext % 128;
            if (openNext % 2 == 0) {
                connectionController.openReader(bleDevice.getReader(), openingType.getAamsRef());
                throw null;
            }
            connectionController.openReader(bleDevice.getReader(), openingType.getAamsRef());
            return;
        }
        // Reached only when bleDevice is null: an error is logged and no connection is attempted.
        Logger logger2 = this.logger;
        float distance = PointF.length(0.0F, 0.0F);
        int errorLength = (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) + 29;
        byte errorShift = (byte) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 121);
        Object[] errorOut = new Object[1];
        decodeString(errorLength, "", errorShift, errorOut);
        logger2.error(((String) errorOut[0]).intern());
    }

    /**
     * Starts scanning for bluetooth readers.
     *
     * @param mode        The scanning mode to be set.
     * @param notification A notification to show while the scan service is in foreground.
     */
    public void startScanningWithNotification(int mode, Notification notification) {
        int next = (opStateC + 123) % 128;
        opStateD = next;
        // Mode 1 starts foreground scanning without checking; any other mode starts it only when
        // the controller reports no scan in progress, so a running scan is not restarted.
        if (mode != 1) {
            next += 57;
            opStateC = next % 128;
            if (next % 2 != 0) {
                checkScanning();
                throw null;
            }
            if (!checkScanning()) {
                connectionController.startForegroundScanning(notification);
            }
        } else {
            connectionController.startForegroundScanning(notification);
        }
        // The mode is ORed in even when no scan was started, for example scanState 1 with mode 2
        // gives 3, and the bitmask is then stored.
        scanState = mode | scanState;
        int length = ExpandableListView.getPackedPositionType(0L) + 16;
        byte shift = (byte) (117 - KeyEvent.keyCodeFromString(""));
        Object[] out = new Object[1];
        decodeString(length, "", shift, out);
        SecurePrefs.putInt2(((String) out[0]).intern(), scanState);
    }

    /**
     * Starts scanning for bluetooth readers in foreground mode.
     *
     * @param notification A notification to show while the scan service is in foreground.
     */
    public void startForegroundScanning(Notification notification) {
        opStateD = (opStateC + 87) % 128;
        Logger logger = this.logger;
        int length = 23 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        byte shift = (byte) (26 - ImageFormat.getBitsPerPixel(0));
        Object[] out = new Object[1];
        decodeString(length, "", shift, out);
        logger.debug(((String) out[0]).intern());
        // Delegates with mode 1, which forces a foreground start and sets bit value 1 in
        // scanState.
        startScanningWithNotification(1, notification);
        int next = opStateD + 11;
        opStateC = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Resumes scanning.
     */
    public void restartScanning() {
        int next = opStateD + 111;
        opStateC = next % 128;
        // Counter parity picks the mode. Mode 0 leaves scanState unchanged and starts only when
        // the controller is not scanning; mode 1 starts in every case and sets bit value 1.
        if (next % 2 != 0) {
            Logger logger = this.logger;
            int length = 88 >>> (ViewConfiguration.getWindowTouchSlop() << 88);
            byte shift = (byte) (AndroidCharacter.getMirror('$') * 74);
            Object[] out = new Object[1];
            decodeString(length, "", shift, out);
            logger.debug(((String) out[0]).intern());
            startScanning(0);
        } else {
            Logger logger2 = this.logger;
            int length = 13 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            byte shift = (byte) (AndroidCharacter.getMirror('0') + 69);
            Object[] out = new Object[1];
            decodeString(length, "", shift, out);
            logger2.debug(((String) out[0]).intern());
            startScanning(1);
        }
    }

    /**
     * Starts scanning for bluetooth readers.
     *
     * @param mode       The scanning mode to be set.
     */
    public void startScanning(int mode) {
        int next = opStateD + 117;
        opStateC = next % 128;
        // Both arms of the conditional test the same thing: mode 1 forces a start, and otherwise
        // checkScanning(), which also logs, decides. Because || short-circuits, checkScanning() is
        // not called for mode 1.
        if ((next % 2 != 0 ? mode == 1 : mode == 1) || !checkScanning()) {
            connectionController.startScanning();
        }
        // Bits only accumulate here and are cleared only through setScanMode; for example state 2
        // with mode 1 gives 3.
        scanState = mode | scanState;
        int length = 16 - Color.red(0);
        byte shift = (byte) (Gravity.getAbsoluteGravity(0, 0) + 117);
        Object[] out = new Object[1];
        decodeString(length, "", shift, out);
        SecurePrefs.putInt2(((String) out[0]).intern(), scanState);
        int last = opStateD + 1;
        opStateC = last % 128;
        if (last % 2 != 0) {
            throw null;
        }
    }



    /**
     * Stops scanning for bluetooth readers.
     */
    public void stopScanning() {
        opStateD = (opStateC + 117) % 128;
        Logger logger = this.logger;
        int length = Drawable.resolveOpacity(0, 0) + 12;
        byte shift = (byte) (Color.argb(0, 0, 0, 0) + 54);
        Object[] out = new Object[1];
        decodeString(length, "", shift, out);
        logger.debug(((String) out[0]).intern());
        // Mode 1 makes setScanMode clear the whole bitmask and stop the controller, unless the
        // early-exit case there applies.
        setScanMode(1);
        int next = opStateD + 109;
        opStateC = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Sets the scan mode.
     *
     * @param mode       The scanning mode to be set.
     */
    public void setScanMode(int mode) {
        int stateC = opStateC;
        int next = stateC + 41;
        opStateD = next % 128;
        // Early exit when mode is 1 and scanState equals 3 or 2, the value depending on counter
        // parity; the controller and the stored bitmask are then left unchanged.
        if ((next % 2 == 0 ? scanState == 3 : scanState == 2) && mode == 1) {
            return;
        }
        int newState;
        // Mode 1 clears every bit. Other modes toggle their bits with XOR, so a mode whose bits
        // are already set removes them: scanState 3 with mode 2 gives 1, and scanState 2 with mode
        // 2 gives 0.
        if (mode == 1) {
            newState = 0;
        } else {
            newState = mode ^ scanState;
            stateC += 79;
            opStateD = stateC % 128;
        }
        // The controller is stopped only when no bits remain; while bits are left, scanning
        // continues and only the stored state changes.
        if (newState == 0) {
            int stopNext = opStateD + 41;
            opStateC = stopNext % 128;
            if (stopNext % 2 != 0) {
                connectionController.stopScanning();
                int unused = 81 / 0;
            } else {
                connectionController.stopScanning();
            }
        }
        // The new bitmask, 0 included, is kept in memory and written to SecurePrefs.
        scanState = newState;
        int length = MotionEvent.axisFromString("") + 17;
        byte shift = (byte) (117 - View.MeasureSpec.makeMeasureSpec(0, 0));
        Object[] out = new Object[1];
        decodeString(length, "", shift, out);
        SecurePrefs.putInt2(((String) out[0]).intern(), scanState);
    }


    static {
        // Static initialisers run in textual order, so this block runs before the field
        // initialisers below it. keyBytes has no initialiser of its own, so the array set by
        // initKeys survives, while charTable and xorKey are assigned after this block.
        initKeys();
        // Seeds the counters so that A and C start even and B and D start odd.
        opStateA = 0;
        opStateB = 1;
        opStateC = 0;
        opStateD = 1;
    }

    /**
     * Substitution table that decodeString indexes as row * key + column. When it is non-null,
     * each entry is first remapped through a method resolved by reflection.
     */
    private static char[] charTable = new char[]{};
    // Counters updated on every call; their parity selects between otherwise identical branches.
    private static int opStateA;
    private static int opStateB;
    private static int opStateC;
    private static int opStateD;

    /**
     * Produces length * 3 + 1 chars, for example 7 for length 2. The first byte is 101 - seed, and
     * each later byte subtracts keyBytes at an index that starts at 4 - offset * 2 and rises by
     * one per byte.
     */
    private static void decodeBytes(byte seed, short length, int offset, Object[] out) {
        int value = 101 - seed;
        int size = length * 3 + 1;
        int keyIndex = 3 - offset * 2;
        byte[] keys = keyBytes;
        byte[] bytes = new byte[size];
        int pos;
        if (keys == null) {
            value = size + -keyIndex;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            keyIndex++;
            int nextPos = pos + 1;
            bytes[pos] = (byte) value;
            if (nextPos == size) {
                // The high-byte constructor with 0 gives each char a zero high byte and no sign
                // extension, so byte -1 becomes U+00FF.
                out[0] = new String(bytes, 0);
                return;
            }
            value += -keys[keyIndex];
            pos = nextPos;
        }
    }

    // Decodes an encoded string of the given length into out[0].
    private static void decodeString(int length, String str, byte shift, Object[] out) {
        try {
            char[] charArray;
            // A null str leaves charArray null; only the odd-length step and the pair loop read
            // it.
            if (str != null) {
                charArray = str.toCharArray();
                opStateA = (opStateB + 83) % 128;
            } else {
                charArray = null;
            }
            CodecState state = new CodecState();
            char[] transChars = charTable;
            // Translation works on a fresh array, so this method never rewrites charTable itself.
            if (transChars != null) {
                int tableLength = transChars.length;
                char[] translated = new char[tableLength];
                for (int k = 0; k < tableLength; k++) {
                    char original = transChars[k];
                    char mapped;
                    try {
                        Object[] args = {(int) original};
                        Map cache = ClassResolver.methodCache;
                        // Reflective lookups are cached under fixed integer keys in the shared
                        // ClassResolver.methodCache, so class resolution and name decoding happen
                        // only on a cache miss.
                        Object method = cache.get(-177089264);
                        if (method == null) {
                            Class resolved = (Class) ClassResolver.resolveClass(1041 - Color.red(0),
                                    (char) (40754 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                    20 - TextUtils.indexOf("", ""));
                            byte nameSeed = (byte) 0;
                            byte nameLength = (byte) nameSeed;
                            Object[] name = new Object[1];
                            decodeBytes(nameSeed, nameLength, (byte) nameLength, name);
                            method = resolved.getMethod((String) name[0], int.class);
                            cache.put(-177089264, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    translated[k] = mapped;
                }
                transChars = translated;
            }
            char key;
            try {
                // key comes from applying the same cached method to xorKey, and it serves as the
                // table width when a row and column are turned into an index.
                Object[] args = {(int) xorKey};
                Map cache = ClassResolver.methodCache;
                Object method = cache.get(-177089264);
                if (method == null) {
                    Class resolved = (Class) ClassResolver.resolveClass(Color.blue(0) + 1041,
                            (char) (ExpandableListView.getPackedPositionChild(0L) + 40756),
                            (ViewConfiguration.getTapTimeout() >> 16) + 20);
                    byte nameSeed = (byte) 0;
                    byte nameLength = (byte) nameSeed;
                    Object[] name = new Object[1];
                    decodeBytes(nameSeed, nameLength, (byte) nameLength, name);
                    method = resolved.getMethod((String) name[0], int.class);
                    cache.put(-177089264, method);
                }
                key = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            char[] output = new char[length];
            int pairLength;
            // An odd length leaves one unpaired last char, which is decoded by subtracting shift.
            // For example, length 7 gives pairs at 0 to 5 and handles position 6 here.
            if (length % 2 != 0) {
                int stateB = opStateB;
                pairLength = length - 1;
                output[pairLength] = (char) (charArray[pairLength] - shift);
                opStateA = (stateB + 53) % 128;
            } else {
                pairLength = length;
            }
            // Chars are taken two at a time through state.index. CodecState carries the current
            // chars and their rows and columns, which the reflective helpers read and fill in.
            if (pairLength > 1) {
                state.index = 0;
                while (true) {
                    int index = state.index;
                    if (index >= pairLength) {
                        break;
                    }
                    char first = charArray[index];
                    state.firstChar = first;
                    char second = charArray[index + 1];
                    state.secondChar = second;
                    // A pair of identical chars skips the table, and each char is just lowered by
                    // shift.
                    if (first == second) {
                        opStateA = (opStateB + 15) % 128;
                        output[index] = (char) (first - shift);
                        index++;
                        output[index] = (char) (second - shift);
                    } else {
                        Map cache;
                        int computedColumn;
                        try {
                            Object[] args = new Object[13];
                            args[12] = state;
                            args[11] = (int) key;
                            args[10] = state;
                            args[9] = state;
                            args[8] = (int) key;
                            args[7] = state;
                            args[6] = state;
                            args[5] = (int) key;
                            args[4] = state;
                            args[3] = state;
                            args[2] = (int) key;
                            args[1] = state;
                            args[0] = state;
                            cache = ClassResolver.methodCache;
                            Object method = cache.get(-792174760);
                            if (method == null) {
                                Class resolved = (Class) ClassResolver.resolveClass(1061 - View.getDefaultSize(0, 0),
                                        (char) (TextUtils.getOffsetAfter("", 0) + 13859), Color.red(0) + 19);
                                byte nameSeed = (byte) keyBytes.length;
                                byte nameLength = (byte) (nameSeed - 4);
                                Object[] name = new Object[1];
                                decodeBytes(nameSeed, nameLength, (byte) nameLength, name);
                                String methodName = (String) name[0];
                                Class[] parameterTypes = new Class[13];
                                parameterTypes[0] = Object.class;
                                parameterTypes[1] = Object.class;
                                Class<Integer> intType = int.class;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = Object.class;
                                parameterTypes[4] = Object.class;
                                parameterTypes[5] = intType;
                                parameterTypes[6] = Object.class;
                                parameterTypes[7] = Object.class;
                                parameterTypes[8] = intType;
                                parameterTypes[9] = Object.class;
                                parameterTypes[10] = Object.class;
                                parameterTypes[11] = intType;
                                parameterTypes[12] = Object.class;
                                method = resolved.getMethod(methodName, parameterTypes);
                                cache.put(-792174760, method);
                            }
                            computedColumn = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int firstColumn = state.firstColumn;
                        // When the helper's result equals firstColumn, the first output comes from
                        // a second helper's index and the second from secondRow * key +
                        // firstColumn.
                        if (computedColumn == firstColumn) {
                            int tableIndex;
                            try {
                                Object[] args = new Object[11];
                                args[10] = state;
                                args[9] = (int) key;
                                args[8] = state;
                                args[7] = (int) key;
                                args[6] = (int) key;
                                args[5] = state;
                                args[4] = state;
                                args[3] = (int) key;
                                args[2] = (int) key;
                                args[1] = state;
                                args[0] = state;
                                Object method = cache.get(2024147276);
                                if (method == null) {
                                    Class resolved = (Class) ClassResolver.resolveClass(1118 - TextUtils.indexOf("", '0', 0, 0),
                                            (char) (View.MeasureSpec.getMode(0) + 9258),
                                            TextUtils.getOffsetAfter("", 0) + 20);
                                    byte nameSeed = (byte) 3;
                                    byte nameLength = (byte) (nameSeed - 3);
                                    Object[] name = new Object[1];
                                    decodeBytes(nameSeed, nameLength, (byte) nameLength, name);
                                    String methodName = (String) name[0];
                                    Class[] parameterTypes = new Class[11];
                                    parameterTypes[0] = Object.class;
                                    parameterTypes[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    parameterTypes[2] = intType;
                                    parameterTypes[3] = intType;
                                    parameterTypes[4] = Object.class;
                                    parameterTypes[5] = Object.class;
                                    parameterTypes[6] = intType;
                                    parameterTypes[7] = intType;
                                    parameterTypes[8] = Object.class;
                                    parameterTypes[9] = intType;
                                    parameterTypes[10] = Object.class;
                                    method = resolved.getMethod(methodName, parameterTypes);
                                    cache.put(2024147276, method);
                                }
                                tableIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int secondIndex = state.secondRow * key + state.firstColumn;
                            int pos = state.index;
                            output[pos] = transChars[tableIndex];
                            output[pos + 1] = transChars[secondIndex];
                        } else {
                            int firstRow = state.firstRow;
                            int secondRow = state.secondRow;
                            if (firstRow == secondRow) {
                                // Same row: both columns move left by one with wrap-around, and
                                // the output pairs the first row with the shifted second column.
                                // Adding key - 1 before % key avoids negatives, so key 5 with
                                // column 0 gives (0 + 4) % 5 = 4.
                                int shiftedSecond = state.secondColumn = (state.secondColumn + key - 1) % key;
                                int shiftedFirst = state.firstColumn = (firstColumn + key - 1) % key;
                                int pos = state.index;
                                output[pos] = transChars[firstRow * key + shiftedSecond];
                                output[pos + 1] = transChars[secondRow * key + shiftedFirst];
                            } else {
                                // Different rows: each char is looked up at its own row and
                                // column.
                                int secondIndex = secondRow * key + state.secondColumn;
                                int pos = state.index;
                                output[pos] = transChars[firstRow * key + firstColumn];
                                output[pos + 1] = transChars[secondIndex];
                            }
                        }
                    }
                    state.index += 2;
                }
            }
            // Every char of the output, including those from the shift-only paths, is finally
            // XORed with 0x359a.
            for (int k = 0; k < length; k++) {
                opStateB = (opStateA + 117) % 128;
                output[k] ^= 0x359a;
            }
            out[0] = new String(output);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves with its own type through sneakyThrow; the throw
            // keyword here only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Run from the static block; it has to run before any decodeBytes call, because decodeBytes
     * reads keyBytes.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 76;
    }

    /**
     * Passed through the table-mapping method in decodeString to obtain key.
     */
    private static char xorKey = '\u88e8';

    private static byte[] keyBytes;
    private static int keyOffset;

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Named after the simple class name and used by every logging call in the instance methods.
     */
    private final Logger logger = LoggerFactory.getInstance()
            .getLogger(OrigoReaderManager.class.getSimpleName());

    /**
     * Every HCE, scan, listing and open request is forwarded to this SDK controller.
     */
    private final ReaderConnectionController connectionController;
    /**
     * Bitmask of scan modes. The start methods OR modes in, setScanMode toggles or clears them,
     * and SecurePrefs gets a copy after each of these changes.
     */
    private int scanState;

}
