package xa

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.util.pendingIntentFlags

/** Opens the app (its launcher activity) with [extras]. */
fun openAppPendingIntent(context: Context, extras: Bundle? = null): PendingIntent {
    val intent = checkNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    extras?.let { intent.putExtras(it) }
    return PendingIntent.getActivity(context, extras?.toString()?.hashCode() ?: 0, intent, pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT))
}

/** Opens the app on the screen of the deep link [screenName] (see [DeepLinks]) with [extras]. */
fun openScreenPendingIntent(context: Context, screenName: String, extras: Bundle? = null): PendingIntent =
    DeepLinks.pendingIntent(context, screenName, extras)

/** Runs [action] with the value of a successful result; a failure is passed on unread. */
inline fun <T> Result<T>.onSuccess(action: (T) -> Unit): Result<T> {
    if (isSuccess) action(getOrThrow())
    return this
}
