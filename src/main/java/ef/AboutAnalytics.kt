package ef

import tracking.ContextualEvent
import tracking.ListState
import tracking.ListViewSource
import tracking.NamedContent

/** The screen an about event is logged from. */
sealed class AnalyticsScreen(override val screenName: String) : ListViewSource {
    data object About : AnalyticsScreen("About")
    data object AmenitiesFilter : AnalyticsScreen("AmenitiesFilter")
}

/** The part of the app an event belongs to (the "context" parameter). */
sealed class AnalyticsFeature(override val context: String) : ContextualEvent {
    data object About : AnalyticsFeature("about")
    data object Amenities : AnalyticsFeature("amenities")
}

/** The kind of event (its analytics name). */
sealed class AnalyticsEventType(private val name: String) : NamedContent {
    data object Interaction : AnalyticsEventType("interaction")

    override fun categoryName() = name
}

/** What the user did. */
sealed class AnalyticsAction(private val name: String) : ListState {
    data object ViewAbout : AnalyticsAction("ViewAbout")
    data object ApplyFilter : AnalyticsAction("ApplyFilter")

    override fun actionName() = name
}
