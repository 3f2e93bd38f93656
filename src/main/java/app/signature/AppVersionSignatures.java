/*
 * Builds one cache Key per package name from the app's version code. The key is kept in a static
 * concurrent map, so later calls return the same key for the life of the process.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

public abstract class AppVersionSignatures {

    private static final ConcurrentMap cache = new ConcurrentHashMap();

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo result = null;
        try {
            PackageManager packMan = context.getPackageManager();
            String cpn = context.getPackageName();
            result = packMan.getPackageInfo(cpn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
        }

        return result;
    }

    private static String getVersionString(PackageInfo info) {
        // When package info is missing, a random UUID is used instead; the cache then keeps that
        // value stable until the process ends.
        String res = info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
        return res;
    }

    /**
     * putIfAbsent settles races: if another thread stored a key first, that key is returned and
     * this one is dropped, so all callers share one instance.
     */
    public static Key get(Context context) {
        String packageName = context.getPackageName();
        Object key = cache.get(packageName);
        if (key == null) {
            key = AppVersionSignatures.createSignature(context);
            Object cachedKey = cache.putIfAbsent(packageName, key);
            if (cachedKey != null) {
                key = cachedKey;
            }
        }

        return (Key)key;
    }

    private static Key createSignature(Context context) {
        PackageInfo info = AppVersionSignatures.getPackageInfo(context);
        String versionString = AppVersionSignatures.getVersionString(info);
        return new ObjectKey(versionString);
    }
    
}
