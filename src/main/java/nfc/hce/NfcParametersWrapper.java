/*
 * Adapts a built NfcConfiguration to the NfcParameters interface and provides a nested builder
 * that assembles that configuration. The builder takes the caller's attempt rule or falls back to
 * DefaultAttemptRule. Unless screen-off was set explicitly, it may choose screen-off attempts by
 * matching the device manufacturer, then it fixes the transaction count and back-off and wraps the
 * result. Each getter of the wrapper returns the configuration's value and updates the static
 * stateIndex and stateSeed counters around the call, and those counters never feed into a getter's
 * return value. decodeString turns encoded text into a String through IntCipherState and reflected
 * helpers cached in ResourceLoader.registry.
 */
package nfc.hce;

import android.media.AudioTrack;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import app.loader.ResourceLoader;
import com.assaabloy.mobilekeys.api.hce.AttemptNfcPredicate;
import com.assaabloy.mobilekeys.api.hce.NfcConfiguration;
import com.strings.cipher.IntCipherState;

import java.lang.reflect.Method;
import java.util.Map;

public class NfcParametersWrapper implements NfcParametersSource {
    /**
     * Shared by every instance and rewritten by the getters, and every assignment ends in % 128,
     * so the values stay below 128 in magnitude.
     */
    private static int stateIndex = 0;
    private static int stateSeed = 1;
    /**
     * Every NfcParameters getter delegates to this built configuration.
     */
    private final NfcConfiguration configuration;

    /**
     * This constructor is package-private, and the builder's build method calls it with the
     * configuration it has just built.
     */
    NfcParametersWrapper(NfcConfiguration nfcConfiguration) {
        this.configuration = nfcConfiguration;
    }

    /**
     * Casts the configuration's predicate to NfcAttemptRule, and build always hands
     * setAttemptNfcPredicate an NfcAttemptRule, either the caller's rule or DefaultAttemptRule.
     */
    public NfcAttemptRule getAttemptRule() {
        int i = stateSeed;
        // With stateSeed at its initial 1, (1|24)<<1 is 50 and 1^24 is 25, so the difference is
        // 25, and -2 - ~25 is 24, which becomes stateIndex.
        stateIndex = (-2 - ~(((i | 24) << 1) - (i ^ 24))) % 128;
        NfcAttemptRule nfcAttemptRule = (NfcAttemptRule) this.configuration.attemptNfcPredicate();
        int i2 = stateSeed;
        stateIndex = ((i2 ^ 78) + ((i2 & 78) << 1) - 1) % 128;
        return nfcAttemptRule;
    }

    @Override // com.assaabloy.mobilekeys.api.hce.NfcParameters
    public AttemptNfcPredicate attemptNfcPredicate() {
        int i = stateSeed;
        int i2 = i & 9;
        int i1 = -(-(i ^ 9 | i2));
        stateIndex = (((i2 | i1) << 1) - (i1 ^ i2)) % 128;
        // The rule returned here is the one from getAttemptRule, passed back as the interface
        // type.
        NfcAttemptRule nfcAttemptRule = getAttemptRule();
        int i3 = stateSeed;
        int i4 = i3 & 3;
        int i5 = (i3 | 3) & ~i4;
        int i6 = -(-(i4 << 1));
        int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
        stateIndex = i7 % 128;
        if (i7 % 2 != 0) {
            int i8 = 47 / 0;
        }
        return nfcAttemptRule;
    }

    @Override // com.assaabloy.mobilekeys.api.hce.NfcParameters
    public boolean attemptNfcWithScreenOff() {
        int i = stateIndex;
        // This getter is the only one in the wrapper that writes stateSeed, deriving it from
        // stateIndex, while the other getters only read stateSeed.
        stateSeed = ((i & 69) - ~(i | 69) - 1) % 128;
        boolean attemptNfcWithScreenOff = this.configuration.attemptNfcWithScreenOff();
        int i2 = stateSeed;
        int i3 = i2 & 3;
        int i4 = (i2 ^ 3 | i3) << 1;
        int i5 = -((i2 | 3) & ~i3);
        stateIndex = ((i4 & i5) + (i5 | i4)) % 128;
        return attemptNfcWithScreenOff;
    }

    @Override // com.assaabloy.mobilekeys.api.hce.NfcParameters
    public int numberOfNfcTransactionsNeeded() {
        // With stateSeed at 1, i is 60 and 60 % 2 is 0, which selects the else branch, and both
        // branches read the same configuration value.
        int i = stateSeed + 59;
        stateIndex = i % 128;
        int numberOfNfcTransactionsNeeded;
        if (i % 2 != 0) {
            numberOfNfcTransactionsNeeded = this.configuration.numberOfNfcTransactionsNeeded();
            int i1 = 52 / 0;
        } else {
            numberOfNfcTransactionsNeeded = this.configuration.numberOfNfcTransactionsNeeded();
        }
        return numberOfNfcTransactionsNeeded;
    }

    @Override // com.assaabloy.mobilekeys.api.hce.NfcParameters
    public int timeout() {
        stateIndex = (stateSeed + 49) % 128;
        int timeout = this.configuration.timeout();
        int i = stateSeed;
        // (i & 62) + (i | 62) equals i + 62, and -2 - ~x equals x - 1, so i2 is stateSeed + 61,
        // which is 62 from a seed of 1.
        int i2 = -2 - ~((i & 62) + (i | 62));
        stateIndex = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return timeout;
    }

    @Override // com.assaabloy.mobilekeys.api.hce.NfcParameters
    public int transactionBackOff() {
        int i = stateSeed;
        // (i & ~31 | ~i & 31) is i ^ 31, and adding (i & 31) << 1 restores i + 31, so a seed of 1
        // gives 30 + 2 = 32.
        stateIndex = ((i & ~31 | ~i & 31) + ((i & 31) << 1)) % 128;
        int transactionBackOff = this.configuration.transactionBackOff();
        int i3 = stateSeed;
        // ((114 | i) << 1) - (i ^ 114) equals i + 114, and ~i4 + (i4 << 1) equals i4 - 1, so a
        // seed of 1 gives 115 and then a stateIndex of 114.
        int i4 = ((114 | i3) << 1) - (i3 ^ 114);
        stateIndex = ((~i4) + (i4 << 1)) % 128;
        return transactionBackOff;
    }

    /**
     * This is the rule build falls back on when no rule was supplied, and its attemptNfc always
     * returns true, so this predicate never declines an attempt.
     */
    static final class DefaultAttemptRule implements NfcAttemptRule {
        /**
         * These counters belong to this nested class, are separate from the outer fields with the
         * same names, and only attemptNfc touches them.
         */
        private static int stateSeed;
        private static int stateIndex = 1;

        @Override
        public final boolean attemptNfc() {
            int i = stateSeed;
            // i1 is (i | 71) << 1 and i2 is -(i ^ 71), so i3 comes to i + 71, which is 71 from a
            // seed of 0. Then 71 & 43 is 3 and (71 ^ 43) | 3 is 111, which makes stateSeed 114.
            int i1 = (i ^ 71 | i & 71) << 1;
            int i2 = -(~i & 71 | i & ~71);
            int i3 = (((i1 | i2) << 1) - (i2 ^ i1)) % 128;
            stateIndex = i3;
            int i4 = i3 & 43;
            int i5 = i3 ^ 43 | i4;
            stateSeed = ((i4 ^ i5) + ((i4 & i5) << 1)) % 128;
            return true;
        }
    }

    /**
     * Collects an optional attempt rule and an optional screen-off choice, and build fills in the
     * rest of the configuration. The static fields hold the text-decoding state plus counters that
     * only build and withScreenOff use.
     */
    public static class NfcParametersBuilder {
        private static byte[] key = null;
        private static int keyIndex = 0;
        private static int stringStateIndex;
        private static int stringStateSeed;
        private static int buildStateIndex;
        private static int buildStateSeed;
        private static long cipherSeed;
        /**
         * Each builder owns its own library builder, which build sets values on before calling its
         * build.
         */
        private final NfcConfiguration.Builder configuration = new NfcConfiguration.Builder();
        /**
         * Nothing in this class assigns this field after construction, so build falls back to
         * DefaultAttemptRule while it is null.
         */
        private NfcAttemptRule attemptRule = null;
        /**
         * withScreenOff sets this flag, and while it stays false build chooses screen-off attempts
         * from the manufacturer.
         */
        private boolean screenOffOverridden = false;

        static {
            // This runs first so that key is non-null before build calls decodeString, which
            // reaches buildName and reads key.
            initStringTable();
            stringStateIndex = 0;
            stringStateSeed = 1;
            buildStateIndex = 0;
            buildStateSeed = 1;
            // decodeString XORs this seed with a second constant to form the IntCipherState.decode
            // key, and it also passes the raw seed to each per-character helper call.
            cipherSeed = 4327088628079846526L;
        }

        // Decodes an encoded string using helpers resolved by reflection.
        private static void decodeString(String encoded, int offset, Object[] result) {
            // Every failure, including checked ones thrown through reflection, leaves the method
            // through sneakyThrow with its type unchanged.
            try {
                int i1 = stringStateSeed + 11;
                stringStateIndex = i1 % 128;
                if (i1 % 2 != 0) {
                    throw null;
                }
                Object chars;
                // A null input stays null through the cast to char[], so null is what reaches
                // IntCipherState.decode.
                if (encoded != null) {
                    chars = encoded.toCharArray();
                    stringStateSeed = (stringStateIndex + 77) % 128;
                } else {
                    chars = encoded;
                }
                char[] str = (char[]) chars;
                IntCipherState cfb = new IntCipherState();
                // The first four chars of the decoded buffer act as a rolling key and are left out
                // of the result.
                char[] dec = IntCipherState.decode(cipherSeed ^ 0xc4484fd203232644L, str, offset);
                cfb.keyInt = 4;
                // keyInt is the buffer index and starts at 4, and keyChar is that index minus 4.
                // The loop body never advances keyInt itself, so the loop ends only if the second
                // reflected call changes cfb.
                while (cfb.keyInt < dec.length) {
                    int index = cfb.keyInt;
                    int i2 = cfb.keyChar = index - 4;
                    // Each char is XORed with one of the first four chars chosen by index % 4, so
                    // index 6, for example, pairs with dec[2].
                    long value = dec[index] ^ dec[index % 4];
                    long position = i2;
                    long seed = cipherSeed;
                    Map map;
                    char ch;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = position;
                        args[0] = value;
                        // Reflected methods are cached in ResourceLoader.registry under fixed
                        // integer keys, so each lookup runs only once, and the second lookup below
                        // reads from the same map.
                        map = ResourceLoader.registry;
                        Object obj = map.get(276012118);
                        if (obj == null) {
                            int i3 = 213 - TextUtils.getCapsMode("", 0, 0);
                            float maxVolume = AudioTrack.getMaxVolume();
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class invo = (Class) ResourceLoader.invokeHelper(i3,
                                    (char) (57914 - (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1)),
                                    27 - (scrollFriction > 0.0f ? 1 : scrollFriction == 0.0f ? 0 : -1));
                            byte b1 = (byte) 0;
                            byte b2 = (byte) b1;
                            Object[] nameOut = new Object[1];
                            buildName(b1, b2, (byte) b2, nameOut);
                            String methodName = (String) nameOut[0];
                            Class[] clss = new Class[3];
                            Class<Long> longType = long.class;
                            clss[0] = longType;
                            clss[1] = longType;
                            clss[2] = longType;
                            // The method is looked up with three long parameters, which match
                            // value, position and seed as args holds them.
                            obj = invo.getMethod(methodName, clss);
                            map.put(276012118, obj);
                        }
                        // It is invoked as a static method, and its Character result replaces the
                        // char at index.
                        ch = (Character) ((Method) obj).invoke(null, args);
                    } catch (Throwable th) {
                        // Reflection wraps a helper's exception in InvocationTargetException, so
                        // the cause is rethrown to surface the helper's own error.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    dec[index] = ch;
                    try {
                        // The loop passes the same cipher state as both arguments, and this call
                        // is the only point inside the loop where cfb can change.
                        Object[] args2 = {cfb, cfb};
                        Object obj2 = map.get(679598407);
                        if (obj2 == null) {
                            obj2 = ((Class) ResourceLoader.invokeHelper(1239 - TextUtils.indexOf("", "", 0, 0),
                                    (char) KeyEvent.normalizeMetaState(0), 17 - Gravity.getAbsoluteGravity(0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            map.put(679598407, obj2);
                        }
                        ((Method) obj2).invoke(null, args2);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
                // The result drops the four key chars, so a 10-char buffer yields a 6-char String.
                result[0] = new String(dec, 4, dec.length - 4);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Writes bytes starting from 117 - s*2 and adds a later table entry for each further byte,
         * with 1 - s2*3 bytes in all. When all three arguments are 0, as decodeString passes them,
         * the array holds one byte and last is 0, so the loop returns after its first write
         * without reading the table.
         */
        private static void buildName(short s, byte b, short s2, Object[] objArr) {
            int idx = 117 - s * 2;
            byte[] table = key;
            int s3 = s2 * 3;
            int i = 3 - b * 4;
            byte[] bytes = new byte[1 - s3];
            int last = 0 - s3;
            int pos;
            if (table == null) {
                idx = last + i;
                pos = 0;
            } else {
                pos = 0;
            }
            while (true) {
                bytes[pos] = (byte) idx;
                i++;
                if (pos == last) {
                    // new String(byte[], int) uses the given high byte for every char, here 0, so
                    // each byte becomes one char in the range 0 to 255.
                    objArr[0] = new String(bytes, 0);
                    return;
                }
                pos++;
                idx += table[i];
            }
        }

        /**
         * key becomes an empty array, which the zero arguments that buildName receives never index
         * into.
         */
        static void initStringTable() {
            key = new byte[]{};
            keyIndex = 170;
        }

        public NfcParametersWrapper build() {
            NfcConfiguration.Builder builder = this.configuration;
            NfcAttemptRule rule = this.attemptRule;
            // A caller's rule is kept as it is, and without one the always-true DefaultAttemptRule
            // is used.
            if (rule != null) {
                int i = buildStateSeed + 3;
                buildStateIndex = i % 128;
                if (i % 2 != 0) {
                    int i1 = 86 / 0;
                }
            } else {
                rule = new DefaultAttemptRule();
            }
            builder.setAttemptNfcPredicate(rule);
            // The manufacturer decides the flag only when withScreenOff was never called, so an
            // explicit choice always wins.
            if (!this.screenOffOverridden) {
                String manufacturer = Build.MANUFACTURER;
                if (manufacturer != null) {
                    buildStateIndex = (buildStateSeed + 79) % 128;
                    String manufacturerLower = manufacturer.toLowerCase();
                    int indexOf = TextUtils.indexOf("", "", 0);
                    Object[] r5 = new Object[1];
                    decodeString("", indexOf, r5);
                    // The lower-cased manufacturer name is searched for the decoded text, and on
                    // no match the screen-off flag stays as the library builder already had it.
                    if (manufacturerLower.contains(((String) r5[0]).intern())) {
                        // On a match, the parity of buildStateIndex + 121 picks the flag. From the
                        // initial seed of 1, buildStateIndex is 80, so the sum is 201, which is
                        // odd and sets true.
                        int i = buildStateIndex + 121;
                        buildStateSeed = i % 128;
                        if (i % 2 == 0) {
                            this.configuration.unsafe_setAttemptNfcWithScreenOff(false);
                        } else {
                            this.configuration.unsafe_setAttemptNfcWithScreenOff(true);
                        }
                    }
                }
            }
            // The transaction count and back-off are fixed here at 1 and 0, replacing any earlier
            // values set on the same library builder.
            NfcConfiguration build = this.configuration.setNumberOfNfcTransactionsNeeded(1).setTransactionBackOff(0).build();
            // A null configuration from the library gives a null result and no wrapper is created.
            if (build == null) {
                return null;
            }
            NfcParametersWrapper nfcParametersWrapper = new NfcParametersWrapper(build);
            buildStateSeed = (buildStateIndex + 49) % 128;
            return nfcParametersWrapper;
        }

        /**
         * Records an explicit screen-off choice and returns this for chaining. It has to be called
         * before build, since build reads screenOffOverridden.
         */
        public NfcParametersBuilder withScreenOff(boolean scr) {
            int i = buildStateIndex + 17;
            buildStateSeed = i % 128;
            int i1 = i % 2;
            this.screenOffOverridden = true;
            this.configuration.unsafe_setAttemptNfcWithScreenOff(scr);
            int i2 = buildStateSeed + 29;
            buildStateIndex = i2 % 128;
            if (i2 % 2 != 0) {
                int i3 = 85 / 0;
            }
            return this;
        }

        /**
         * Rethrows any Throwable without declaring it, because at the call site T is inferred as
         * RuntimeException and the erased cast is never checked. The RuntimeException return type
         * only lets callers write throw sneakyThrow(...), and the method never returns.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
