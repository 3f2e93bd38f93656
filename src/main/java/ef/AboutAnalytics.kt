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
    data object ListStateLoaded : AnalyticsAction("ListStateLoaded")
    data object ListStateEmpty : AnalyticsAction("ListStateEmpty")
    data object GuideSelected : AnalyticsAction("GuideSelected")
    data object OpenExternalLink : AnalyticsAction("OpenExternalLink")
    data object PlaceOpened : AnalyticsAction("PlaceOpened")

    override fun actionName() = name
}

/** Which content an event is about (the "context" parameter). */
sealed class AnalyticsContext(override val context: String) : ContextualEvent {
    data object Guide : AnalyticsContext("guide")
    data object Retailer : AnalyticsContext("retailer")
}

/** The screen of the about section an event is logged from. */
sealed class AnalyticsCategoryParams(override val screenName: String) : ListViewSource {
    data object GuideList : AnalyticsCategoryParams("GuideList")
    data object GuideDetail : AnalyticsCategoryParams("GuideDetail")
    data object RetailerList : AnalyticsCategoryParams("RetailerList")
    data object RetailerDetail : AnalyticsCategoryParams("RetailerDetail")
}

/** Extra parameters of an event. */
sealed class AnalyticsParams(val values: Map<String, String>) {
    data object Default : AnalyticsParams(emptyMap())
}
