// Stand-in for the indoor-location SDK's log helper (com.polestar.helpers), which no registry serves: only the members the app calls.
package com.polestar.helpers;

// Writes to the Android log: restricted lines at debug level, the always-lines at warning and error level.
public final class Log {
    private Log() {
    }

    public static void restricted(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void alwaysWarn(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void alwaysError(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
