package sharing

import android.app.Activity
import emailutils.EmailIntents
import org.koin.core.context.GlobalContext
import settings.SettingsRepository

/** An e-mail to the building's support address with [subject] and [body], followed by [userInfo]. False without an address or mail app. */
fun sendEmail(activity: Activity, subject: String, body: String, userInfo: String?): Boolean {
    val to = GlobalContext.get().get<SettingsRepository>().settings?.supportEmail ?: return false
    return EmailIntents.send(activity, to, subject, listOfNotNull(body, userInfo).joinToString("\n\n"))
}
