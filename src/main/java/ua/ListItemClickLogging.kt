package ua

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import rc.Filter
import rc.ParamValue
import rc.SortOrder
import rc.ViewMode

/** Logs a tap on a list row, with how the list was filtered, sorted and shown. */
fun FirebaseAnalytics.logListItemClick(
    listItemId: String,
    listType: ParamValue,
    filter: Filter,
    sortOrder: SortOrder,
    viewMode: ViewMode,
) {
    val params = Bundle().apply {
        putString(FirebaseAnalytics.Param.ITEM_ID, listItemId)
        putString("list_type", listType.value)
        putString("filter", filter.value)
        putString("sort_order", sortOrder.value)
        putString("view_mode", viewMode.value)
    }
    logEvent("list_item_click", params)
}
