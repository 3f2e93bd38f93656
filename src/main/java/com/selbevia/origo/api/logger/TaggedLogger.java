/*
 * Adapts SLF4J calls for one name onto LogManager, passing a LogTag built from that name. The
 * debug and error overloads forward directly, the unmarked enabled checks all ask
 * LogManager.isLoggingEnabled through loggingEnabled, and every marker check returns false. Two
 * static counters shared by all instances are rewritten by every method except the constructor,
 * getFullyQualifiedCallerName and handleNormalizedLoggingCall. Each update reduces to adding a
 * constant and taking % 128, and in several methods the parity of that sum picks a branch.
 */
package com.selbevia.origo.api.logger;

public final class TaggedLogger extends org.slf4j.helpers.AbstractLogger {
    // Opaque counters updated on every call; some parities end in a thrown exception.
    private static int stateA = 0;
    /**
     * Both start in 0..127, and each update adds a positive constant below 128 before % 128, so
     * neither ever leaves that range or goes negative.
     */
    private static int stateB = 1;

    private final LogTag delegate;
    private final String tag;

    /**
     * Each logger owns a LogTag for the name and keeps the raw name for getName.
     */
    public TaggedLogger(final String str) {
        tag = str;
        delegate = new LogTag(str);
    }

    @Override
    public final void debug(String str) {
        int i = stateB;
        // (i ^ k) + ((i & k) << 1) equals i + k, so this is (stateB + 123) % 128; the other
        // bitwise forms in this class reduce to plain sums in the same way.
        stateA = ((i ^ 0x7b) + ((i & 0x7b) << 1)) % 128;
        LogManager.debug(delegate, str);
        int i2 = stateA;
        // ((i | k) << 1) - (i ^ k) is also i + k, giving stateA + 69.
        stateB = (((i2 | 0x45) << 1) - (i2 ^ 0x45)) % 128;
    }

    @Override
    public final void error(String str) {
        int i = stateA;
        int i2 = i & 0x1b;
        // Reduces to stateA + 27; both branches below make the same call, so parity never changes
        // what is logged.
        int i3 = ((i | 0x1b) & ~i2) - ~-(-(i2 << 1)) - 1;
        stateB = i3 % 128;
        if (i3 % 2 == 0) {
            LogManager.error(delegate, str);
        } else {
            LogManager.error(delegate, str);
        }
        int i4 = stateB;
        int i5 = i4 & 0x2b;
        int i6 = (i4 | 0x2b) & ~i5;
        int i7 = i5 << 1;
        // (a & b) + (a | b) is a + b, so i8 is stateB + 43; from the initial counters a first call
        // gives stateB 27 and i8 70, which is even.
        int i8 = (i6 & i7) + (i6 | i7);
        stateA = i8 % 128;
        if (i8 % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final boolean isDebugEnabled() {
        int i = stateB;
        int i2 = (i ^ 0x4a) + ((i & 0x4a) << 1);
        // ~x + 2x is x - 1, so stateA becomes (stateB + 73) % 128.
        stateA = (~i2 + (i2 << 1)) % 128;
        boolean enabled = loggingEnabled();
        // Read after loggingEnabled, which has already overwritten stateA; the update is stateA +
        // 5.
        int i3 = stateA;
        int i4 = i3 & 5;
        int i5 = -(-(i3 ^ 5 | i4));
        stateB = ((i4 ^ i5) + ((i5 & i4) << 1)) % 128;
        return enabled;
    }

    @Override
    public final boolean isErrorEnabled() {
        int i = stateA;
        int i2 = i & ~0x11 | ~i & 0x11;
        int i3 = (i & 0x11) << 1;
        // The sum is stateA + 17; the answer comes from LogManager, not from the counters.
        stateB = ((i2 & i3) + (i3 | i2)) % 128;
        boolean enabled = loggingEnabled();
        stateA = (stateB + 19) % 128;
        return enabled;
    }

    @Override
    public final boolean isInfoEnabled() {
        stateA = (stateB + 23) % 128;
        boolean enabled = loggingEnabled();
        int i = stateB;
        int i2 = i & ~0x17 | ~i & 0x17;
        int i3 = (0x17 & i) << 1;
        // loggingEnabled changes only stateA, so this recomputes the same stateB + 23 as the first
        // line.
        stateA = (((i2 | i3) << 1) - (i3 ^ i2)) % 128;
        return enabled;
    }

    @Override
    public final boolean isTraceEnabled() {
        int i = stateA;
        // stateA + 19; from stateA 0 this is 19, which is odd, so the check goes on to
        // loggingEnabled.
        int i2 = (i & 0x13) + (i | 0x13);
        stateB = i2 % 128;
        if (i2 % 2 == 0) {
            loggingEnabled();
            throw null;
        }
        boolean enabled = loggingEnabled();
        int i3 = stateA;
        int i4 = i3 & 5;
        int i5 = (i3 | 5) & ~i4;
        int i6 = i4 << 1;
        int i7 = (i5 ^ i6) + ((i5 & i6) << 1);
        stateB = i7 % 128;
        if (i7 % 2 == 0) {
            throw null;
        }
        return enabled;
    }

    @Override
    public final boolean isWarnEnabled() {
        // -2 - ~x equals x - 1, giving stateB + 7.
        stateA = ((-2) - (~(stateB + 8))) % 128;
        boolean enabled = loggingEnabled();
        int i = stateB;
        int i2 = i & 0x41;
        // Reduces to stateB + 65.
        int i3 = ((i ^ 0x41 | i2) << 1) - ((i | 0x41) & ~i2);
        stateA = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return enabled;
    }

    @Override
    public final void debug(String str, Object obj) {
        int i = stateB;
        int i2 = i & 0x51;
        // Works out to stateB + 81, whose parity picks one of the two calls below.
        int i3 = ((i | 0x51) & ~i2) + (i2 << 1);
        stateA = i3 % 128;
        if (i3 % 2 != 0) {
            LogTag logTag = this.delegate;
            Object[] objArr = new Object[1];
            objArr[1] = obj;
            LogManager.debug(logTag, str, objArr);
        } else {
            LogManager.debug(this.delegate, str, obj);
        }
    }

    @Override
    public final void error(String str, Object obj) {
        stateA = (stateB + 73) % 128;
        LogManager.error(delegate, str, obj);
        int i = stateA;
        int i2 = ((i | 0x19) << 1) - (i ^ 0x19);
        stateB = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final boolean isDebugEnabled(org.slf4j.Marker marker) {
        // Marker checks ignore the marker, so null is accepted, and answer false; here stateB
        // becomes stateA + 99 and stateA then becomes stateB + 53.
        int i = stateA;
        int i2 = ((i & 0x63) + (i | 0x63)) % 128;
        stateB = i2;
        int i3 = i2 & 0x35;
        int i4 = i2 ^ 0x35 | i3;
        stateA = (((i3 | i4) << 1) - (i3 ^ i4)) % 128;
        return false;
    }

    @Override
    public final boolean isErrorEnabled(org.slf4j.Marker marker) {
        int i = stateA;
        int i2 = i & 0x61;
        int i3 = (i | 0x61) & ~i2;
        int i4 = -(-(i2 << 1));
        int i5 = (((i3 | i4) << 1) - (i3 ^ i4)) % 128;
        stateB = i5;
        int i6 = i5 & 0x5f;
        stateA = ((~i6 & (i5 | 0x5f)) - ~(i6 << 1) - 1) % 128;
        return false;
    }

    @Override
    public final boolean isInfoEnabled(org.slf4j.Marker marker) {
        int i = stateB;
        // Adds 62 - 1, so stateA is stateB + 61, and stateB then becomes stateA + 77.
        int i2 = (stateA = ((i ^ 0x3e) + ((i & 0x3e) << 1) - 1) % 128) + 77;
        stateB = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return false;
    }

    @Override
    public final boolean isTraceEnabled(org.slf4j.Marker marker) {
        int i = stateA;
        stateB = (((i | 0x12) << 1) - (i ^ 0x12) - 1) % 128;
        return false;
    }

    @Override
    public final boolean isWarnEnabled(org.slf4j.Marker marker) {
        int i = stateB;
        int i2 = ((i ^ 0x47) + ((i & 0x47) << 1)) % 128;
        stateA = i2;
        int i3 = i2 ^ 0x5b;
        int i4 = (i2 & 0x5b) << 1;
        stateB = ((i3 & i4) + (i3 | i4)) % 128;
        return false;
    }

    @Override
    public final void debug(String str, Object obj, Object obj2) {
        int i = stateB;
        // stateB + 74 - 1, that is stateB + 73.
        int i2 = (i ^ 0x4a) + ((i & 0x4a) << 1) - 1;
        stateA = i2 % 128;
        int i3 = i2 % 2;
        LogTag logTag = this.delegate;
        if (i3 != 0) {
            Object[] objArr = new Object[4];
            objArr[1] = obj;
            objArr[0] = obj2;
            LogManager.debug(logTag, str, objArr);
        } else {
            LogManager.debug(logTag, str, obj, obj2);
        }
        int i4 = stateA + 123;
        stateB = i4 % 128;
        if (i4 % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void error(String str, Throwable th) {
        int i = stateA;
        // stateA + 13; the message is logged before the parity of this sum is tested.
        int i2 = (i & 0xd) + (i | 0xd);
        stateB = i2 % 128;
        int i3 = i2 % 2;
        LogManager.errorWithThrowable(delegate, str, th);
        if (i3 == 0) {
            int i4 = 74 / 0;
        }
    }

    @Override
    public final void debug(String str, Object... objArr) {
        stateB = (stateA + 13) % 128;
        LogManager.debug(delegate, str, objArr);
        int i = stateB;
        // (i & k) - ~(i | k) - 1 is i + k, giving stateB + 91.
        stateA = ((i & 0x5b) - ~(i | 0x5b) - 1) % 128;
    }

    @Override
    public final void debug(String str, Throwable th) {
        int i = stateA;
        int i2 = (i | 0x2b) << 1;
        int i3 = -(~i & 0x2b | i & ~0x2b);
        // i2 + i3 is 2(i | 0x2b) - (i ^ 0x2b), which is stateA + 43.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        stateB = i4 % 128;
        int i5 = i4 % 2;
        LogManager.debugWithThrowable(delegate, str, th);
        if (i5 == 0) {
            int i6 = 32 / 0;
        }
        int i7 = stateA;
        int i8 = i7 & 0x65;
        // Overwrites stateB with stateA + 101, so the earlier value served only the parity test.
        stateB = (((i7 | 0x65) & ~i8) - ~(i8 << 1) - 1) % 128;
    }

    private static boolean loggingEnabled() {
        int i = stateB;
        // stateA becomes stateB + 93 and is then overwritten with stateB + 119; with stateB at 1
        // that is 120, which is even, so the flag is returned.
        stateA = ((i ^ 0x5d) + ((i & 0x5d) << 1)) % 128;
        boolean enabled = LogManager.isLoggingEnabled();
        int i2 = stateB;
        int i3 = ((i2 | 0x77) << 1) - (i2 ^ 0x77);
        stateA = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return enabled;
    }

    @Override
    public final String getName() {
        // stateB + 107; both branches read the same tag.
        int i = stateB + 107;
        stateA = i % 128;
        String name;
        if (i % 2 != 0) {
            name = tag;
            int i2 = 5 / 0;
        } else {
            name = tag;
        }
        return name;
    }

    @Override
    protected final String getFullyQualifiedCallerName() {
        // No caller class name is supplied to the base class.
        return null;
    }

    // the calls the code above does not write itself: warn and error go to the error lines, the rest to debug
    @Override
    protected final void handleNormalizedLoggingCall(org.slf4j.event.Level level, org.slf4j.Marker marker,
            String str, Object[] objArr, Throwable th) {
        if (level.toInt() >= org.slf4j.event.Level.WARN.toInt()) {
            // A throwable is folded into the message text with a space rather than passed on, and
            // a null argument array becomes an empty one, so LogManager always receives an array.
            LogManager.error(delegate, th == null ? str : str + " " + th, objArr == null ? new Object[0] : objArr);
        } else {
            LogManager.debug(delegate, th == null ? str : str + " " + th, objArr == null ? new Object[0] : objArr);
        }
    }
}
