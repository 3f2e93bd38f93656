package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import tracking.ContextualEvent
import tracking.EventLabel
import tracking.ListState
import tracking.NamedContent

/** The label of a select-content screen event (an item opened, e.g. a photo). */
object SelectContentEvent : EventLabel {
    override val label: String = FirebaseAnalytics.Event.SELECT_CONTENT
}

/** Logs [event] for [action] taken on [content] in [context], about [itemId] (if any), on [screen]. */
fun FirebaseAnalytics.logContentEvent(
    event: AnalyticsEvent,
    itemId: String?,
    action: ListState,
    content: NamedContent,
    context: ContextualEvent,
    screen: String?,
) {
    val params = Bundle().apply {
        putString("action", action.actionName())
        putString("content", content.categoryName())
        putString("context", context.context)
        itemId?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it) }
        screen?.let { putString(FirebaseAnalytics.Param.SCREEN_NAME, it) }
    }
    logEvent(event.categoryName(), params)
}

/** Logs the screen event [label] on [screen] with [params]. */
fun FirebaseAnalytics.logScreenEvent(label: EventLabel, screen: String?, params: Bundle) {
    screen?.let { params.putString(FirebaseAnalytics.Param.SCREEN_NAME, it) }
    logEvent(label.label, params)
}
