/*
 * Builds, when Holder is first initialized, a SparseArray of five interned strings under keys 0 to
 * 4, and getTable hands out that one array. The anonymous SparseArray's instance initializer
 * computes three arguments per entry from platform queries, calls decode and appends the result.
 * decode turns a run of chars into a String through three static methods found by reflection via
 * ResourceLoader.invokeHelper and cached in ResourceLoader.registry under fixed integer keys. The
 * counters index, seq, position and turn change on each access but never feed a returned value.
 */
package com.selbevia.origo.api.logger;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.runtime.cursor.IndexCursor;
import app.loader.ResourceLoader;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Referencing HOLDER initializes Holder, which builds the table.
 */
public interface StringTable {
    Holder HOLDER = Holder.INSTANCE;

    final class Holder {
        private static long key;
        /**
         * Rotating counters kept in 0..127 by % 128; they change in the static block and in
         * getTable but never decide what is returned.
         */
        private static int index;
        private static int seq = 1;
        static final Holder INSTANCE;
        // Table of strings decoded during class initialization.
        private static final SparseArray table;
        static {
            initKey();
            ExpandableListView.getPackedPositionType(0L);
            ViewConfiguration.getWindowTouchSlop();
            CdmaCellLocation.convertQuartSecToDecDegrees(0);
            AndroidCharacter.getMirror('0');
            Color.green(0);
            AudioTrack.getMaxVolume();
            INSTANCE = new Holder();
            // Creating this subclass runs its static block and then its instance initializer, so
            // all five entries exist before table is assigned; an exception thrown from any
            // reflective call escapes and fails Holder's class initialization.
            table = new SparseArray(5) {
                // chars is the text decode indexes into, bytes feeds unscramble, and keyLong goes
                // to the second reflective call for every char; these null and zero initializers
                // run before the static block below, which replaces them.
                private static char[] chars = null;
                private static int position;
                private static int turn;
                private static long keyLong;
                private static byte[] bytes = null;
                private static int tokenStep = 0;
                static {
                    // initBytes runs first, so bytes is non-null before any instance decodes.
                    initBytes();
                    position = 0;
                    turn = 1;
                    chars = new char[]{};
                    keyLong = -4179425721376643752L;
                }

                {
                    // Each of the five groups computes a key char c, a start offset i into chars
                    // and a length i2 from platform queries, decodes them, then stores the result
                    // under the next key.
                    char c = (char)(ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    int i = -1 - TextUtils.lastIndexOf("",'0');
                    int i2 = -TextUtils.lastIndexOf("",'0',0,0);
                    Object[] objArr = new Object[1];
                    decode(c,i,i2, objArr);
                    // append suits keys added in rising order, which 0 through 4 keep; intern
                    // makes each stored string the canonical instance, so it compares equal by
                    // reference to any other interned copy.
                    append(0,((String)objArr[0]).intern());
                    char c2 = (char)KeyEvent.keyCodeFromString("");
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int i3 = elapsedCpuTime < 0 ? -1 : (elapsedCpuTime == 0 ? 0 : 1);
                    int rgb = Color.rgb(0,0,0);
                    int i4 = rgb + 16777217;
                    Object[] objArr2 = new Object[1];
                    decode(c2,i3,i4, objArr2);
                    append(1,((String)objArr2[0]).intern());
                    char c3 = (char)(ViewConfiguration.getWindowTouchSlop() >> 8);
                    int myPid = android.os.Process.myPid();
                    int i5 = 2 - (myPid >> 22);
                    int mirror = 49 - AndroidCharacter.getMirror('0');
                    Object[] objArr3 = new Object[1];
                    decode(c3,i5,mirror, objArr3);
                    append(2,((String)objArr3[0]).intern());
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    char c4 = (char)((elapsedRealtimeNanos < 0 ? -1 : (elapsedRealtimeNanos == 0 ? 0 : 1)) + 64511);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int i6 = 2 + (globalActionKeyTimeout < 0 ? -1 : (globalActionKeyTimeout == 0 ? 0 : 1));
                    int offsetBefore = 1 - TextUtils.getOffsetBefore("",0);
                    Object[] objArr4 = new Object[1];
                    decode(c4,i6,offsetBefore, objArr4);
                    append(3,((String)objArr4[0]).intern());
                    char c5 = (char)(13857 - TextUtils.indexOf("",'0'));
                    int makeMeasureSpec = 4 + View.MeasureSpec.makeMeasureSpec(0,0);
                    int modifierMetaStateMask = -(byte)KeyEvent.getModifierMetaStateMask();
                    Object[] objArr5 = new Object[1];
                    decode(c5,makeMeasureSpec,modifierMetaStateMask, objArr5);
                    append(4,((String)objArr5[0]).intern());
                }

                // Rethrows any throwable without declaring it.
                @SuppressWarnings("unchecked")
                private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
                    // The cast to T is unchecked and erased, so the throwable is thrown unchanged;
                    // the RuntimeException return type only lets callers write throw rethrow(x),
                    // so the compiler sees the branch end.
                    throw (T) throwable;
                }

                // Builds an i2-char string from chars[i] onward: each char is mapped to a long by
                // the first method, mixed with the position, keyLong and c by the second, and the
                // cursor is stepped by the third; a second pass narrows each long to a char. The
                // result comes back in objArr[0]. Requires i2 to be non-negative and chars to hold
                // at least i + i2 entries.
                private static void decode(char c, int i, int i2, Object[] objArr) {
                    long j;
                    // The position lives in an object rather than a local int, so the method that
                    // receives the cursor can advance it.
                    IndexCursor indexCursor = new IndexCursor();
                    long []hashes = new long[i2];
                    indexCursor.position = 0;
                    // position and turn are not read for the result; with turn at 1 from the
                    // static block, position becomes 92 and turn then (92 + 83) % 128 = 47.
                    position = (turn+91)%128;
                    // The loop has no increment of its own; it ends only when the third method
                    // moves the cursor to hashes.length or beyond.
                    while (indexCursor.position < hashes.length) {
                        turn = (position+83)%128;
                        char c4 = chars[i+indexCursor.position];
                        try {
                            Object[] objArr2 = new Object[]{(int)c4};
                            // Each Method is resolved once: on a miss the class comes from
                            // ResourceLoader.invokeHelper, the name from unscramble, and the
                            // result is stored under a fixed key, so later chars and later decode
                            // calls reuse it.
                            Map concurrentHashMap = ResourceLoader.registry;
                            Object method = concurrentHashMap.get(-719734517);
                            if (method == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                int i3 = (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)) + 923;
                                Class<Object> cls = (Class<Object>) ResourceLoader.invokeHelper(i3, (char)(-1 - TextUtils.lastIndexOf("",'0')), Color.rgb(0,0,0)+16777236);
                                byte b = 0;
                                byte b2 = (byte) (b);
                                byte b3 = (byte) (b + 1);
                                Object[] objArr3 = new Object[1];
                                unscramble(b2, b2, b3, objArr3);
                                method = cls.getMethod((String)objArr3[0],new Class[]{Integer.TYPE});
                                concurrentHashMap.put(-719734517,method);
                            }
                            // A null receiver works only for a static method; the boxed Long
                            // result is unboxed into j.
                            j = (Long)((Method)method).invoke(null,objArr2);
                        } catch (Throwable th) {
                            // Method.invoke wraps an exception thrown inside the target in
                            // InvocationTargetException, so its cause is rethrown to surface the
                            // original; a failure with no cause is rethrown as it is.
                            Throwable th2 = th.getCause();
                            if (th2 != null) {
                                throw rethrow(th2);
                            }
                            throw rethrow(th);
                        }
                        try {
                            // Arguments match the lookup signature of three longs and an int: the
                            // first result, the position widened to long, keyLong, and c widened
                            // to int.
                            Object[] objArr4 = new Object[]{j,(long)indexCursor.position,keyLong,(int)c};
                            Map concurrentHashMap2 = ResourceLoader.registry;
                            Object method2 = concurrentHashMap2.get(-1040197129);
                            if (method2 == null) {
                                Class<Object> cls = (Class<Object>) ResourceLoader.invokeHelper(TextUtils.indexOf("",""),(char)(13594-(ViewConfiguration.getScrollBarSize() >> 8)),KeyEvent.keyCodeFromString("")+17);
                                Class<Long> cls2 = Long.TYPE;
                                method2 = cls.getMethod("",new Class[]{cls2,cls2,cls2,Integer.TYPE});
                                concurrentHashMap2.put(-1040197129,method2);
                            }
                            hashes[indexCursor.position] = (Long)((Method)method2).invoke(null,objArr4);
                        } catch (Throwable th) {
                            Throwable th3 = th.getCause();
                            if (th3 != null) {
                                throw rethrow(th3);
                            }
                            throw rethrow(th);
                        }
                        try {
                            // The same cursor is passed as both arguments; the loop condition then
                            // re-reads its position.
                            Object[] objArr5 = new Object[]{indexCursor,indexCursor};
                            Map concurrentHashMap3 = ResourceLoader.registry;
                            // This key is shared with the second pass below, so whichever loop
                            // resolves the method first supplies it to the other.
                            Object method3 = concurrentHashMap3.get(-1536256189);
                            if (method3 == null) {
                                Class<Object> cls4 = (Class<Object>) ResourceLoader.invokeHelper(1139-TextUtils.indexOf("",""),(char)(30530+(android.os.Process.myTid() >> 22)),20-(ViewConfiguration.getTapTimeout() >> 16));
                                byte b4 = 0;
                                byte b5 = (byte) (b4);
                                byte b6 = (byte) (b4);
                                Object[] objArr6 = new Object[1];
                                unscramble(b5, b5, b6, objArr6);
                                method3 = cls4.getMethod((String)objArr6[0],Object.class,Object.class);
                                concurrentHashMap3.put(-1536256189,method3);
                            }
                            ((Method)method3).invoke(null,objArr5);
                        } catch (Throwable th) {
                            Throwable th4 = th.getCause();
                            if (th4 != null) {
                                throw rethrow(th4);
                            }
                            throw rethrow(th);
                        }
                    }
                    // The cast keeps only the low 16 bits of each long, so each result becomes one
                    // UTF-16 char.
                    char[] cArr = new char[i2];
                    indexCursor.position = 0;
                    // This loop also advances only through the reflective call that receives the
                    // cursor.
                    while (indexCursor.position < cArr.length) {
                        cArr[indexCursor.position] = (char) hashes[indexCursor.position];
                        try {
                            Object[] objArr7 = new Object[]{indexCursor,indexCursor};
                            Map concurrentHashMap4 = ResourceLoader.registry;
                            Object method4 = concurrentHashMap4.get(-1536256189);
                            if (method4 == null) {
                                Class<Object> cls5 = (Class<Object>) ResourceLoader.invokeHelper(1139-(ViewConfiguration.getTouchSlop() >> 8),(char)(30530+(ViewConfiguration.getPressedStateDuration() >> 16)),21+TextUtils.indexOf("",'0',0));
                                byte b7 = 0;
                                byte b8 = (byte) (b7);
                                byte b9 = (byte) (b7);
                                Object[] objArr8 = new Object[1];
                                unscramble(b8, b8, b9, objArr8);
                                method4 = cls5.getMethod((String)objArr8[0],Object.class,Object.class);
                                concurrentHashMap4.put(-1536256189,method4);
                            }
                            ((Method)method4).invoke(null,objArr7);
                        } catch (Throwable th5) {
                            Throwable th6 = th5.getCause();
                            if (th6 != null) {
                                throw rethrow(th6);
                            }
                            throw rethrow(th5);
                        }
                    }
                    objArr[0] = new String(cArr);
                }

                // Produces a string of 1 - 3*b bytes: the first is the starting value, and each
                // later one adds the next signed byte from bytes, starting at offset 3*b2 + 4.
                // With b = 0, as at all three call sites, the length is one, so the loop returns
                // after the first store and bytes is never read.
                private static void unscramble(byte b, byte b2, int i, Object[] objArr) {
                    int offset = b2 * 3 + 4;
                    int value = 103 - i * 3;
                    int length = 1 - b * 3;
                    byte[] bArr = bytes;
                    byte[] out = new byte[length];
                    int pos;
                    if (bArr == null) {
                        value = offset++ + value;
                        pos = 0;
                    } else {
                        pos = 0;
                    }
                    while (true) {
                        int next = pos + 1;
                        out[pos] = (byte) value;
                        if (next == length) {
                            // String(byte[], int) is the hibyte constructor: each char has 0 as
                            // its high byte and the unsigned byte as its low byte.
                            objArr[0] = new String(out, 0);
                            return;
                        }
                        byte step = bArr[offset];
                        offset++;
                        // value is an int, so any overflow past a byte wraps only when the next
                        // store narrows it.
                        value += step;
                        pos = next;
                    }
                }

                static void initBytes() {
                    // An empty but non-null array means the null branch in unscramble is not taken
                    // once the static block has run.
                    bytes = new byte[]{};
                    tokenStep = 17;
                }
            };
            // Runs after table is built; with seq still 1 this sets index to 10.
            Holder.index = (seq+9)%128;
        }
        private Holder() {}
        static void initKey() {
            key = 4508226497747233314L;
        }
        /**
         * Returns the field itself, not a copy, so every caller shares one table; the counter
         * updates leave the result unchanged, e.g. index 10 gives seq 39, then index (39 + 83) %
         * 128 = 122.
         */
        public static SparseArray getTable() {
            Holder.seq = (index+29)%128;
            SparseArray sparseArray = Holder.table;
            Holder.index = (seq+83)%128;
            return sparseArray;
        }

    }

}
