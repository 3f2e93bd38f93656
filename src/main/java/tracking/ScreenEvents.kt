package tracking

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** The screen events the card dialogs report. */
enum class ScreenEvent(val eventName: String) {
    SCREEN_VIEW(FirebaseAnalytics.Event.SCREEN_VIEW),
}

/** Logs [event] for [screen], with its name and the given [params]. */
fun FirebaseAnalytics.logScreenEvent(event: ScreenEvent, screen: ListViewSource, params: Bundle) {
    logEvent(event.eventName, Bundle(params).apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.screenName) })
}
