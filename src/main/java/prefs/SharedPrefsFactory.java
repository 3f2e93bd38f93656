/*
 * Opens the private preferences file named after the package plus "_preferences", the name the
 * platform's default preferences use.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's default (plain) shared preferences. */
public final class SharedPrefsFactory {
    private SharedPrefsFactory() {
    }

    public static SharedPreferences create(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
