/*
 * Defines a closed set of user actions to track, each a singleton holding one fixed string. That
 * string serves as both the ListState value and the TrackableAction name, so both interfaces
 * always report the same text for an action.
 */
package analytics

import tracking.ListState

/**
 * Holds available actions
 */
sealed class AnalyticsAction(private val name: String) : ListState, TrackableAction {

    /**
     * Computed on each read from the constructor string, the same one actionName() returns.
     */
    override val value: String get() = name

    /**
     * Description of an action to track
     * @return String name of the action
     */
    override fun actionName() = name

    data object LoginTap : AnalyticsAction("LoginTap")
    data object DashboardTitleTap : AnalyticsAction("DashboardTitleTap")
    data object VerifyTap : AnalyticsAction("VerifyTap")
    data object MoreTap : AnalyticsAction("MoreTap")
    data object CardTap : AnalyticsAction("CardTap")
    data object MoreLoad : AnalyticsAction("MoreLoad")
    data object DetailView : AnalyticsAction("DetailView")
    /**
     * The tracked string differs from the object name: this action reports
     * CreateReservationAction.
     */
    data object CreateReservation : AnalyticsAction("CreateReservationAction")
    data object RefreshSwiped : AnalyticsAction("RefreshSwiped")
    data object OpenMyReservationsTap : AnalyticsAction("OpenMyReservationsTap")
    data object DeleteReservationTap : AnalyticsAction("DeleteReservationTap")
    data object EditReservationTap : AnalyticsAction("EditReservationTap")
    data object AddReservationToCalendar : AnalyticsAction("AddReservationToCalendar")
    data object LinkTap : AnalyticsAction("LinkTap")
    data object AccessHelpCall : AnalyticsAction("AccessHelpCall")
    data object DashboardCommunitySend : AnalyticsAction("DashboardCommunitySend")
    data object DashboardRulesOpen : AnalyticsAction("DashboardRulesOpen")

}
