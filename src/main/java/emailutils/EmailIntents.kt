package emailutils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Hands an e-mail to the user's mail app. */
object EmailIntents {
    /** False when no mail app can take it. */
    fun send(context: Context, to: String, subject: String, body: String?): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            body?.let { putExtra(Intent.EXTRA_TEXT, it) }
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
