/*
 * Logs a screen action to Firebase Analytics, with optional context, item id and extra string
 * parameters.
 */
package ua

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import ef.AnalyticsParams
import tracking.ContextualEvent
import tracking.ListState
import tracking.ListViewSource
import tracking.NamedContent

/** Logs [action] on screen [category] (as [event], by default an interaction), about [contentId] if given. */
fun FirebaseAnalytics.log(
    action: ListState,
    category: ListViewSource,
    context: ContextualEvent? = null,
    params: AnalyticsParams = AnalyticsParams.Default,
    contentId: String? = null,
    event: NamedContent? = null,
) {
    val bundle = Bundle().apply {
        putString("action", action.actionName())
        putString(FirebaseAnalytics.Param.SCREEN_NAME, category.screenName)
        context?.let { putString("context", it.context) }
        contentId?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it) }
        // Extra parameters go in last, so a key such as action or context there overwrites the
        // value set above.
        params.values.forEach { (k, v) -> putString(k, v) }
    }
    // Without an event, the name is interaction.
    logEvent(event?.categoryName() ?: "interaction", bundle)
}
