package ua

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import fi.ItemType
import fi.ListType
import tracking.ListState
import tracking.ListViewSource

/** Logs an [action] on a list (or, with an [itemId], on one of its rows). */
fun FirebaseAnalytics.logListEvent(
    itemId: String?,
    action: ListState,
    listType: ListType,
    itemType: ItemType,
    viewSource: ListViewSource,
) {
    val params = Bundle().apply {
        itemId?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it) }
        putString("action", action.actionName())
        putString("list_type", listType.name)
        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemType.name)
        putString(FirebaseAnalytics.Param.SCREEN_NAME, viewSource.screenName)
    }
    logEvent("list_event", params)
}
