package xa

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavController
import app.util.pendingIntentFlags

/**
 * Pending intents that open the app on one of its deep links (swp://NAME), with extras for the
 * screen. AppActivity's nav controller takes the link from the intent it is started with, and the
 * extras as the screen's arguments.
 */
object DeepLinks {
    const val SCHEME = "swp"

    fun uri(directLink: String): Uri = Uri.parse("$SCHEME://$directLink")

    fun pendingIntent(context: Context, directLink: String, extras: Bundle? = null): PendingIntent {
        val intent = Intent(Intent.ACTION_VIEW, uri(directLink))
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        extras?.let { intent.putExtras(it).putExtra(NavController.KEY_DEEP_LINK_EXTRAS, it) }
        // One pending intent per link and extras, so a later one does not replace an earlier one's extras.
        val requestCode = 31 * directLink.hashCode() + (extras?.keySet()?.sorted()?.map { "$it=${extras.get(it)}" }?.hashCode() ?: 0)
        return PendingIntent.getActivity(context, requestCode, intent, pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT))
    }
}
