/*
 * Sealed classes whose data objects each pass one fixed analytics string to their constructor.
 * Each class exposes that string through the tracking interface it implements: categoryName for
 * the event, actionName for the control, and the overridden context and screenName properties.
 * Callers choose an object and read the string through the interface, so adding a case only needs
 * a new data object with its string.
 */
package analyticsparams

import tracking.ContextualEvent
import tracking.ListState
import tracking.ListViewSource
import tracking.NamedContent

/** The event logged (its analytics name). */
sealed class AnalyticsParams(private val name: String) : NamedContent {
    data object ScreenView : AnalyticsParams("screen_view")
    data object BackClick : AnalyticsParams("back_click")
    data object AddLocationClick : AnalyticsParams("add_location_click")
    data object PhotoAdded : AnalyticsParams("photo_added")
    data object PhotoRemoved : AnalyticsParams("photo_removed")

    /**
     * Returns the constructor string unchanged; for example, PhotoAdded gives "photo_added".
     */
    override fun categoryName() = name
}

/** The control the event came from. */
sealed class ButtonParams(private val name: String) : ListState {
    data object Photo : ButtonParams("photo")

    override fun actionName() = name
}

/** The part of the app (the "context" parameter). */
sealed class ErrorParams(override val context: String) : ContextualEvent {
    data object Report : ErrorParams("report")
}

/** The screen. */
sealed class FailureParams(override val screenName: String) : ListViewSource {
    data object CreateReport : FailureParams("CreateReport")
    data object CreateReportSuccess : FailureParams("CreateReportSuccess")
}
