package tracking

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs [name] on screen [type] in the part of the app [status] names, from [button] if given. */
fun FirebaseAnalytics.trackEvent(
    name: NamedContent,
    button: ListState? = null,
    status: ContextualEvent,
    type: ListViewSource,
) {
    val params = Bundle().apply {
        button?.let { putString("button", it.actionName()) }
        putString("context", status.context)
        putString(FirebaseAnalytics.Param.SCREEN_NAME, type.screenName)
    }
    logEvent(name.categoryName(), params)
}
