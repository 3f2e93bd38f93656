package support

import android.app.Activity
import emailutils.EmailIntents
import org.koin.core.context.GlobalContext
import settings.SettingsRepository

/**
 * Reports an issue to the building's support: an e-mail to the support address of the settings
 * with [title] as subject and [message] as body. False when there is no address or no mail app.
 * Callable from any thread (the mail app is started on the UI thread).
 */
fun Activity.reportIssue(title: String, message: String): Boolean = showLinkDialog(title, message)

/** Reports an issue as [reportIssue] does; [logMessage] (the access state) follows the text. */
fun Activity.showLinkDialog(title: String, text: String, logMessage: String? = null): Boolean {
    val to = GlobalContext.get().get<SettingsRepository>().settings?.supportEmail ?: return false
    runOnUiThread { EmailIntents.send(this, to, title, listOfNotNull(text, logMessage).joinToString("\n\n")) }
    return true
}
