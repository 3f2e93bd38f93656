package app.loader;

import java.util.HashMap;
import java.util.Map;

// Part of the string-hiding runtime that the code calls: a reflective lookup of its helper classes by
// number, with a cache of the methods found. This build carries no decoder: of the helpers, only the two
// the SDK's start-up paths reach are here (1041 and 692, under the one-letter names their callers compute),
// and they hand a value back unchanged, converted to the type the caller casts to, so nothing is decoded.
// Any other helper is not part of this build, and its lookup fails.
public final class ResourceLoader {
    public static final Map<Integer, Object> methodCache = new HashMap<>();
    public static final Map<Integer, Object> cache = methodCache;
    public static final Map<Integer, Object> registry = methodCache;

    private ResourceLoader() {
    }

    public static Object loadClass(int index, char key, int length) {
        switch (index) {
            case 1041:
                return CharHelper.class;
            case 692:
                return IntHelper.class;
            default:
                throw new IllegalStateException("hidden-string helper " + index + " is not part of this build");
        }
    }

    public static Object load(int index, char key, int length) {
        return loadClass(index, key, length);
    }

    public static Object invokeHelper(int index, char key, int length) {
        return loadClass(index, key, length);
    }

    public static Object resolveClass(int index, char key, int length) {
        return loadClass(index, key, length);
    }

    /** Helper 1041: a code as a char (callers: the table and key set-up of the pair decoders). */
    public static final class CharHelper {
        private CharHelper() {
        }

        public static char e(int code) {
            return (char) code;
        }
    }

    /** Helper 692: a shift value as an int (caller: ConnectivityReceiver's decoder). */
    public static final class IntHelper {
        private IntHelper() {
        }

        public static int l(int value) {
            return value;
        }
    }
}
