package eventsanalytics

import tracking.ContextualEvent
import tracking.ListState
import tracking.NamedContent

/** What is logged about events: the action taken, the content it was taken on and where. */
sealed class EventsAction(private val value: String) : ListState {
    data object More : EventsAction("MoreTap")

    override fun actionName() = value
}

sealed class EventsContent(private val value: String) : NamedContent {
    data object Events : EventsContent("events")

    override fun categoryName() = value
}

sealed class EventsContext(private val value: String) : ContextualEvent {
    data object Dashboard : EventsContext("dashboard")

    override val context get() = value
}
