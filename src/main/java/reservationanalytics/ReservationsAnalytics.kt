/*
 * Defines the fixed strings logged for reservation analytics. Each of the three sealed families
 * passes its string to the interface member the tracking code reads: actionName, categoryName or
 * context.
 */
package reservationanalytics

import tracking.ContextualEvent
import tracking.ListState
import tracking.NamedContent

/** What is logged about reservations: the action taken, the content it was taken on and where. */
sealed class ReservationsAction(private val value: String) : ListState {
    data object EmptyTap : ReservationsAction("EmptyTap")
    /**
     * The logged name differs from the object's name: MoreActive logs "MoreActiveTap".
     */
    data object MoreActive : ReservationsAction("MoreActiveTap")
    data object MoreProducts : ReservationsAction("MoreProductsTap")

    override fun actionName() = value
}

sealed class ReservationsContent(private val value: String) : NamedContent {
    data object Active : ReservationsContent("active_reservations")
    data object Products : ReservationsContent("reservation_products")

    override fun categoryName() = value
}

sealed class ReservationsContext(private val value: String) : ContextualEvent {
    data object Dashboard : ReservationsContext("dashboard")

    override val context get() = value
}
