package analytics

import tracking.NamedContent

/** The event names the app logs through FirebaseAnalytics.logEvent. */
sealed class AnalyticsEvent(private val name: String) : NamedContent {
    data object ScreenView : AnalyticsEvent("screen_view")
    data object SubmitStarted : AnalyticsEvent("submit_started")
    data object SubmitSucceeded : AnalyticsEvent("submit_succeeded")

    override fun categoryName() = name
}
