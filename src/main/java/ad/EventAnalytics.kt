package ad

import tracking.ContextualEvent
import tracking.ListState
import tracking.ListViewSource
import tracking.NamedContent

/** What the user did on an event screen. */
sealed class AnalyticsAction(private val name: String) : ListState {
    data object ListScreen : AnalyticsAction("ListScreen")
    data object ListOpen : AnalyticsAction("ListOpen")
    data object ItemClick : AnalyticsAction("ItemClick")
    data object DetailScreen : AnalyticsAction("DetailScreen")
    data object AddToCalendar : AnalyticsAction("AddToCalendar")
    data object OpenLink : AnalyticsAction("OpenLink")

    override fun actionName() = name
}

/** The analytics event name of a part of the app. */
sealed class AnalyticsCategory(private val name: String) : NamedContent {
    data object Event : AnalyticsCategory("event")

    override fun categoryName() = name
}

/** Which events an event screen shows (the "context" parameter). */
sealed class AnalyticsContext(override val context: String) : ContextualEvent {
    data object Event : AnalyticsContext("event_all")
    data object MyCompanyEvent : AnalyticsContext("event_my_company")
}

/** The screen an event is logged from. */
sealed class ListSources(override val screenName: String) : ListViewSource {
    data object Events : ListSources("EventList")
    data object EventDetail : ListSources("EventDetail")
}
