/*
 * Small shared helpers for SDK version checks, PendingIntent flags, null-pair handling, enum
 * lookup by name, and URL and email checks.
 */
package app.util

import android.app.PendingIntent
import android.os.Build
import android.util.Patterns
import kotlin.reflect.KClass

/**
 * From Android S on, FLAG_IMMUTABLE is always added, so null flags on S give FLAG_UPDATE_CURRENT
 * or FLAG_IMMUTABLE.
 */
fun pendingIntentFlags(flags: Int? = null): Int {
    return if (isAtLeastS()) {
        (flags ?: PendingIntent.FLAG_UPDATE_CURRENT) or PendingIntent.FLAG_IMMUTABLE
    } else {
        flags ?: PendingIntent.FLAG_UPDATE_CURRENT
    }
}

/**
 * Multiplies as Long, so 3_000_000 seconds gives 3_000_000_000 without Int overflow.
 */
fun Int.secondsToMillis() = this * 1000L

fun isAtLeastQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

fun isAtLeastS(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

fun isAtLeastUpsideDownCake(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

fun alwaysTrue(): Boolean = true


@Synchronized
fun isEspressoPresent(): Boolean {
    return try {
        Class.forName("androidx.test.espresso.Espresso")
        true
    } catch (ignore: ClassNotFoundException) {
        false
    }
}

inline fun <T : Any, U : Any, R> letBoth(o: T?, o2: U?, block: (T,U) -> R?): R? {
    return if (o != null && o2 != null) {
        block(o, o2)
    } else {
        null
    }
}

/**
 * Die mit dieser Funktion gefundene Enum unabhängig Groß- und Kleinschreibung.
 */
fun <T : Enum<T>> KClass<T>.findEnumIgnoringDash(value: String?, defaultValue: T? = null): T? {
    // Dashes become underscores before the case-insensitive match, so "in-progress" finds
    // IN_PROGRESS. A null value matches nothing and returns defaultValue.
    return java.enumConstants?.find { it.name.equals(value?.replace("-", "_"), true) } ?: defaultValue
}

fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()


fun withHttpScheme(url: String): String {
  return if (url.startsWith("http://") || url.startsWith("https://")) {
    url
  } else {
    "http://$url"
  }
}
