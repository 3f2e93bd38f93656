package reflect;

import java.util.HashMap;
import java.util.Map;

// Part of the string-hiding runtime that the code calls: a reflective lookup of its helper classes by
// number, with a cache of the methods found. This build carries no such helpers and no decoder, so a
// lookup fails.
public final class ReflectionCache {
    public static final Map<Integer, Object> methods = new HashMap<>();
    public static final Map<Integer, Object> methodCache = methods;

    private ReflectionCache() {
    }

    public static Object loadClass(int index, char key, int length) {
        throw new IllegalStateException("hidden-string helper " + index + " is not part of this build");
    }
}
