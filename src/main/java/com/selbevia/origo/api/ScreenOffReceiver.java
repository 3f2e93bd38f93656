/*
 * Listens for screen broadcasts and notifies a listener when the incoming action matches one
 * decoded action string, and separately reports whether the device is interactive through
 * PowerManager. register() installs the receiver on the stored context with a filter of two
 * decoded actions, after which onReceive() forwards matches to ScreenOffListener. Every action and
 * service name comes from decode(), which maps a shared char table through methods looked up by
 * reflection and cached in ResourceLoader.methodCache, then optionally applies a mask pass, a
 * rotation, a reversal and a key subtraction. Static counters kept below 128 are updated on each
 * call, and their parity chooses between branches.
 */
package com.selbevia.origo.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.decoder.util.IndexHolder;
import app.loader.ResourceLoader;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * One instance binds a single listener to a single context; the same context is used both to
 * register the receiver and to fetch the power service.
 */
public final class ScreenOffReceiver extends BroadcastReceiver {

    /**
     * Delta table walked by decodeName() to build reflective method names; it is replaced in
     * initNameBytes().
     */
    private static byte[] nameBytes = null;
    /**
     * Base value handed to decodeName() when the two-argument mask method is looked up;
     * initNameBytes() sets it to 8.
     */
    private static int nameOffset;
    /**
     * decodeCounter and decodeState are rolling values shared by every decode() call, each reduced
     * modulo 128 so they stay in 0..127, and their parity picks a branch.
     */
    private static int decodeCounter;
    private static int decodeState;
    /**
     * callCounter and callState play the same role for the instance methods, updated modulo 128 on
     * each call.
     */
    private static int callCounter;
    private static int callState;
    /**
     * Source table for decode(); each entry is mapped through a reflected method before `length`
     * chars are copied from `offset`.
     */
    private static char[] encodedChars;
    private final ScreenOffListener listener;
    private final Context context;

    static {
        // The 0 written here is overwritten by initNameBytes(), which leaves nameOffset at 8
        // before any decode() can run.
        nameOffset = 0;
        initNameBytes();
        decodeCounter = 0;
        decodeState = 1;
        callCounter = 0;
        callState = 1;
        encodedChars = new char[]{};
    }

    /**
     * Callback fired from onReceive() on the main thread that delivers the broadcast, once for
     * each matching intent.
     */
    public interface ScreenOffListener {
        void onScreenOff();
    }

    public ScreenOffReceiver(ScreenOffListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Each call registers this receiver again; from API 33 it passes flag 2
     * (Context.RECEIVER_EXPORTED), while older releases use the two-argument overload, and both
     * use a freshly built filter.
     */
    public final void register() {
        callCounter = (callState + 7) % 128;
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(this, createIntentFilter(), 2);
            callCounter = (callState + 5) % 128;
            return;
        }
        this.context.registerReceiver(this, createIntentFilter());
    }

    /**
     * Both branches do the same work, decoding the service name and fetching it from the context;
     * the parity test only changes which counter update precedes it.
     */
    public final boolean isScreenInteractive() {
        int i = callState + 107;
        callCounter = i % 128;
        Context context;
        String str;
        if (i % 2 != 0) {
            context = this.context;
            int[] params = new int[]{};
            Object[] result = new Object[1];
            decode("", params, true, result);
            str = (String) result[0];
        } else {
            context = this.context;
            int[] params2 = new int[]{};
            Object[] result2 = new Object[1];
            decode("", params2, true, result2);
            str = (String) result2[0];
        }
        // Interning yields the canonical instance of the decoded name before it is used as the
        // service key.
        str = str.intern();
        // The service object is cast to PowerManager, and isInteractive() reports whether the
        // device is awake for interaction.
        return ((PowerManager) context.getSystemService(str)).isInteractive();
    }

    /**
     * Builds the filter from two separately decoded action strings, so the receiver gets both
     * broadcasts, but onReceive() reacts to only one of them.
     */
    private static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        int[] params = new int[]{};
        Object[] result = new Object[1];
        decode("", params, false, result);
        intentFilter.addAction(((String) result[0]).intern());
        int[] params2 = new int[]{};
        Object[] result2 = new Object[1];
        decode("", params2, false, result2);
        intentFilter.addAction(((String) result2[0]).intern());
        callCounter = (callState + 103) % 128;
        return intentFilter;
    }

    /**
     * Compares the intent's action with a single decoded string, and the listener runs only when
     * they are equal; any other action leaves the listener alone and only updates callCounter.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        callCounter = (callState + 33) % 128;
        String action = intent.getAction();
        int[] params = new int[]{};
        Object[] result = new Object[1];
        decode("", params, false, result);
        if (action.equals(((String) result[0]).intern())) {
            int i = callCounter + 119;
            callState = i % 128;
            // The parity of callCounter + 119 selects the branch; the odd branch notifies the
            // listener and then updates callState again.
            if (i % 2 == 0) {
                this.listener.onScreenOff();
                throw null;
            }
            this.listener.onScreenOff();
            callState = (callCounter + 77) % 128;
        }
    }

    // Decodes an obfuscated string from the character table into out[0].
    private static void decode(String mask, int[] params, boolean reverse, Object[] out) {
        // params is read as [offset, length, key, rotation]; the steps run in a fixed order, table
        // mapping, slice copy, mask pass, rotation, reversal, then key subtraction, and each step
        // works on the previous step's output.
        try {
            Object maskData = mask;
            int state = (decodeState + 31) % 128;
            decodeCounter = state;
            // A null mask skips the mask pass entirely, because maskBytes stays null.
            if (mask != null) {
                state += 9;
                decodeState = state % 128;
                maskData = mask.getBytes("");
            }
            byte[] maskBytes = (byte[]) maskData;
            // The holder carries the mask loop's position; a reflected method advances it rather
            // than a plain increment.
            IndexHolder holder = new IndexHolder();
            int offset = params[0];
            int length = params[1];
            int key = params[2];
            int rotation = params[3];
            char[] table = encodedChars;
            // Each table char is passed to a one-int static method, and its Character result
            // replaces the char in a new array, so encodedChars itself is never rewritten.
            if (table != null) {
                int tableLength = table.length;
                char[] mapped = new char[tableLength];
                int index = 0;
                while (index < tableLength) {
                    int step = decodeCounter + 49;
                    decodeState = step % 128;
                    if (step % 2 == 0) {
                        char source = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) source};
                            // Methods are cached under fixed integer keys, so the class load and
                            // name lookup happen only the first time a key is missing.
                            Map cache = ResourceLoader.methodCache;
                            Object method = cache.get(-11983955);
                            if (method == null) {
                                Class loadedClass = (Class) ResourceLoader.loadClass((byte) KeyEvent.getModifierMetaStateMask() + 85,
                                        (char) (TextUtils.getTrimmedLength("") + 35829), Color.rgb(0, 0, 0) + 16777235);
                                byte start = (byte) -1;
                                byte count = (byte) (start + 1);
                                Object[] nameOut = new Object[1];
                                // decodeName() is called with start -1 and count 0, so it writes a
                                // single byte and never reads nameBytes.
                                decodeName(start, count, (byte) (count + 5), nameOut);
                                method = loadedClass.getMethod((String) nameOut[0], int.class);
                                cache.put(-11983955, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        mapped[index] = charValue;
                        index /= 0;
                    } else {
                        char source = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) source};
                            Map cache = ResourceLoader.methodCache;
                            Object method = cache.get(-11983955);
                            if (method == null) {
                                Class loadedClass = (Class) ResourceLoader.loadClass(TextUtils.indexOf("", '0') + 85,
                                        (char) (35829 - (ViewConfiguration.getLongPressTimeout() >> 16)),
                                        19 - (ViewConfiguration.getTouchSlop() >> 8));
                                byte start = (byte) -1;
                                byte count = (byte) (start + 1);
                                Object[] nameOut = new Object[1];
                                decodeName(start, count, (byte) (count + 5), nameOut);
                                method = loadedClass.getMethod((String) nameOut[0], int.class);
                                cache.put(-11983955, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        mapped[index] = charValue;
                        index++;
                    }
                }
                // Later steps read the mapped copy, while the shared table keeps its original
                // contents for the next call.
                table = mapped;
            }
            char[] chars = new char[length];
            // Takes `length` chars starting at `offset`; a slice that runs past the table throws
            // ArrayIndexOutOfBoundsException, which the outer catch rethrows.
            System.arraycopy(table, offset, chars, 0, length);
            // Positions whose mask byte is 1 go through the method cached under -1075137416, and
            // all others go through -807475251; both receive (current, previous), where previous
            // is the char decoded just before, starting at '\0', so each output depends on the one
            // before it.
            if (maskBytes != null) {
                char[] decoded = new char[length];
                holder.index = 0;
                decodeCounter = (decodeState + 125) % 128;
                char previous = '\0';
                while (true) {
                    int position = holder.index;
                    if (position < length) {
                        if (maskBytes[position] == 1) {
                            int step = decodeState + 59;
                            decodeCounter = step % 128;
                            if (step % 2 != 0) {
                                char current = chars[position];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) previous;
                                    args[0] = (int) current;
                                    Map cache = ResourceLoader.methodCache;
                                    Object method = cache.get(-1075137416);
                                    if (method == null) {
                                        Class loadedClass = (Class) ResourceLoader.loadClass(829 - Gravity.getAbsoluteGravity(0, 0),
                                                (char) (TextUtils.indexOf("", '0') + 55887),
                                                19 - View.resolveSize(0, 0));
                                        byte start = (byte) -1;
                                        byte nameStart = (byte) nameOffset;
                                        Object[] nameOut = new Object[1];
                                        decodeName(start, (byte) (start + 1), nameStart, nameOut);
                                        String methodName = (String) nameOut[0];
                                        Class[] parameterTypes = new Class[2];
                                        parameterTypes[1] = parameterTypes[0] = int.class;
                                        method = loadedClass.getMethod(methodName, parameterTypes);
                                        cache.put(-1075137416, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                decoded[position] = charValue;
                                throw null;
                            }
                            char current = chars[position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map cache = ResourceLoader.methodCache;
                                Object method = cache.get(-1075137416);
                                if (method == null) {
                                    Class loadedClass = (Class) ResourceLoader.loadClass(829 - View.combineMeasuredStates(0, 0),
                                            (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 55886),
                                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 19);
                                    byte start = (byte) -1;
                                    byte nameStart = (byte) nameOffset;
                                    Object[] nameOut = new Object[1];
                                    decodeName(start, (byte) (start + 1), nameStart, nameOut);
                                    String methodName = (String) nameOut[0];
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = loadedClass.getMethod(methodName, parameterTypes);
                                    cache.put(-1075137416, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            decoded[position] = charValue;
                        } else {
                            char current = chars[position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map cache = ResourceLoader.methodCache;
                                Object method = cache.get(-807475251);
                                if (method == null) {
                                    int classId = 1353 - (ViewConfiguration.getTapTimeout() >> 16);
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    Class loadedClass = (Class) ResourceLoader.loadClass(classId,
                                            (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                            16 - TextUtils.lastIndexOf("", '0'));
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = loadedClass.getMethod("", parameterTypes);
                                    cache.put(-807475251, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            decoded[position] = charValue;
                        }
                        // The decoded char becomes the chaining input for the next position before
                        // the holder is advanced.
                        previous = decoded[holder.index];
                        try {
                            // The reflected call receives the holder twice and must advance
                            // holder.index, because the loop ends only when that index reaches
                            // length and then swaps in the decoded array.
                            Object[] args = {holder, holder};
                            Map cache = ResourceLoader.methodCache;
                            Object method = cache.get(1107899802);
                            if (method == null) {
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class loadedClass = (Class) ResourceLoader.loadClass((packedPositionForChild < 0L ? -1
                                        : packedPositionForChild == 0L ? 0 : 1) + 320,
                                        (char) (1
                                        - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                        27 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                byte start = (byte) -1;
                                byte count = (byte) (start + 1);
                                Object[] nameOut = new Object[1];
                                decodeName(start, count, (byte) count, nameOut);
                                method = loadedClass.getMethod((String) nameOut[0], Object.class, Object.class);
                                cache.put(1107899802, method);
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
                    chars = decoded;
                    break;
                }
            }
            int index;
            // Rotates left by `rotation`; for example "abcde" with rotation 2 gives split 3,
            // copy[0..2) moves to positions 3..4 and copy[2..5) to 0..2, producing "cdeab".
            if (rotation > 0) {
                decodeState = (decodeCounter + 95) % 128;
                char[] copy = new char[length];
                index = 0;
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            } else {
                index = 0;
            }
            // Reverses the current chars into a new array, for example turning "cdeab" into
            // "baedc"; the holder mirrors the loop index but does not change it.
            if (reverse) {
                char[] reversed = new char[length];
                while (true) {
                    holder.index = index;
                    index = holder.index;
                    if (index >= length) {
                        break;
                    }
                    reversed[index] = chars[length - index - 1];
                    index++;
                }
                chars = reversed;
            }
            // Subtracts params[2], the same value as key, from every char, so with key 3 the value
            // 100 becomes 97; a key of zero or less leaves the chars unchanged.
            if (key > 0) {
                int position = 0;
                while (true) {
                    holder.index = position;
                    position = holder.index;
                    if (position >= length) {
                        break;
                    }
                    chars[position] -= params[2];
                    position++;
                }
            }
            // The result is returned through out[0], because the method itself returns nothing.
            out[0] = new String(chars);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rebuilds a reflective method name from the byte table into out[0].
    private static void decodeName(short start, int count, short base, Object[] out) {
        // Produces count*4+1 bytes: the first is 110 - base, plus start+4 when nameBytes is null,
        // and each later byte adds nameBytes at a running position that begins at start+5; with
        // count 0 the loop returns after the first byte without reading deltas.
        int value = 110 - base;
        int position = start + 4;
        byte[] deltas = nameBytes;
        int last = count * 4;
        byte[] bytes = new byte[last + 1];
        int index = -1;
        if (deltas == null) {
            value = position + value;
        }
        while (true) {
            position++;
            index++;
            bytes[index] = (byte) value;
            if (index == last) {
                // This String constructor sets each char's high byte to 0, so each char equals its
                // byte's unsigned value.
                out[0] = new String(bytes, 0);
                return;
            }
            value += deltas[position];
        }
    }

    /**
     * Runs from the static initializer, so the table and nameOffset are set before any reflective
     * lookup needs them.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameOffset = 8;
    }

    // Rethrows a throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
