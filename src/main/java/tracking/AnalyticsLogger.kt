package tracking

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson

object AnalyticsLogger {

    /** Logs [event] from [source] with [params] (null values are left out). */
    fun logEvent(analytics: FirebaseAnalytics, event: NamedContent, source: ListViewSource, params: Bundle) {
        val bundle = Bundle(params)
        params.keySet().filter { params.get(it) == null }.forEach(bundle::remove)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, source.screenName)
        analytics.logEvent(event.categoryName(), bundle)
    }

    /**
     * The context and action logged for a tap in a dashboard widget, or null for widgets that hold
     * no tappable content (and are not logged).
     */
    fun widgetEventInfo(type: WidgetTypeJson): Pair<String, ListState>? = when (type) {
        WidgetTypeJson.NOT_SIGNED_USER, WidgetTypeJson.PENDING_USER,
        WidgetTypeJson.AMENITIES_EMPTY, WidgetTypeJson.MESSAGE -> null
        WidgetTypeJson.ACCESS, WidgetTypeJson.PROFILE, WidgetTypeJson.PARKING_COUNTS,
        WidgetTypeJson.LICENSE_PLATE, WidgetTypeJson.ONBOARDING, WidgetTypeJson.TRANSPORTS ->
            type.name.lowercase() to WidgetAction.WidgetTap
        else -> type.name.lowercase() to ListItemAction.ItemTap
    }

    /** A stable pseudonym of [value] (an e-mail): the first 16 hex digits of its SHA-256; null stays null. */
    fun sanitize(value: String?): String? = value?.trim()?.lowercase()?.let { text ->
        java.security.MessageDigest.getInstance("SHA-256").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }.take(16)
    }
}
