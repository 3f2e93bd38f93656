package tracking

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs [eventType] for [action] on [screen], in the part of the app [feature] names. */
fun FirebaseAnalytics.logEvent(
    screen: ListViewSource,
    feature: ContextualEvent,
    eventType: NamedContent,
    action: ListState,
) {
    val params = Bundle().apply {
        putString("context", feature.context)
        putString("action", action.actionName())
        putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.screenName)
        putString(FirebaseAnalytics.Param.SCREEN_CLASS, screen.screenClass)
    }
    logEvent(eventType.categoryName(), params)
}
