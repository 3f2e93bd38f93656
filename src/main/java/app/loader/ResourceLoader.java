package app.loader;

import java.util.HashMap;
import java.util.Map;

// Part of the string-hiding runtime that the code calls: a reflective lookup of its helper classes by
// number, with a cache of the methods found. This build carries no such helpers and no decoder, so a
// lookup fails.
public final class ResourceLoader {
    public static final Map<Integer, Object> methodCache = new HashMap<>();
    public static final Map<Integer, Object> cache = methodCache;
    public static final Map<Integer, Object> registry = methodCache;

    private ResourceLoader() {
    }

    public static Object loadClass(int index, char key, int length) {
        throw new IllegalStateException("hidden-string helper " + index + " is not part of this build");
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
}
