package reflection;

import java.util.HashMap;
import java.util.Map;

// Part of the string-hiding runtime that the code calls: a reflective lookup of its helper classes by
// number, with a cache of the methods found. The helpers are the ones app.loader.ResourceLoader has (this
// build carries no decoder); any other lookup fails.
public final class ClassResolver {
    public static final Map<Integer, Object> methodCache = new HashMap<>();

    private ClassResolver() {
    }

    public static Object resolveClass(int index, char key, int length) {
        return app.loader.ResourceLoader.loadClass(index, key, length);
    }
}
