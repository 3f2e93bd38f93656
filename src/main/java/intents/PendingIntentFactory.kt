package intents

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.util.pendingIntentFlags

/** Pending intents that open the app (its launcher activity) from a widget or notification. */
object PendingIntentFactory {

    private fun launch(context: Context, action: String?, extras: Bundle): PendingIntent {
        val intent = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent())
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtras(extras)
        action?.let { intent.action = it }
        // one request code per action and extras, so the pending intents of the widgets don't replace each other
        return PendingIntent.getActivity(context, "$action $extras".hashCode(), intent, pendingIntentFlags())
    }

    /** Opens the app. */
    fun createIntent(context: Context, extras: Bundle): PendingIntent = launch(context, null, extras)

    /** Opens the app on its sign-in screen ([action] names it). */
    fun createLoginIntent(context: Context, action: String, extras: Bundle): PendingIntent = launch(context, action, extras)

    /** Opens the app and has it run [action]. */
    fun createActionIntent(context: Context, action: String, extras: Bundle): PendingIntent = launch(context, action, extras)
}
