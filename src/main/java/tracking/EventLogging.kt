package tracking

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

interface EventCategory {
    val category: String
}

interface EventAction {
    val action: String
}

interface EventLabel {
    val label: String
}

/** Logs [event] with its category, action and label, the item it is about (if any) and the screen. */
fun FirebaseAnalytics.logEvent(
    event: NamedContent,
    itemId: String?,
    category: EventCategory,
    action: EventAction,
    label: EventLabel,
    screen: String?,
) {
    val params = Bundle().apply {
        putString("category", category.category)
        putString("action", action.action)
        putString("label", label.label)
        itemId?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it) }
        screen?.let { putString(FirebaseAnalytics.Param.SCREEN_NAME, it) }
    }
    logEvent(event.categoryName(), params)
}
