/*
 * Logs an action as a Firebase Analytics event named by its category, with the action, context,
 * screen name and item id as parameters.
 */
package ua

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import tracking.ContextualEvent
import tracking.ListState
import tracking.ListViewSource
import tracking.NamedContent

/** Logs [eventName] of [category] in [context] from [source], about [itemId] if given. */
fun FirebaseAnalytics.logAnalyticsEvent(
    itemId: String?,
    eventName: ListState,
    context: ContextualEvent,
    category: NamedContent,
    source: ListViewSource,
) {
    val params = Bundle().apply {
        // With no item id, the parameter is left out rather than logged empty.
        itemId?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it) }
        putString("action", eventName.actionName())
        putString("context", context.context)
        putString(FirebaseAnalytics.Param.SCREEN_NAME, source.screenName)
    }
    logEvent(category.categoryName(), params)
}
