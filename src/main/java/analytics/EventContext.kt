package analytics

import tracking.ContextualEvent

sealed class EventContext(private val value: String) : ContextualEvent {
    data object Reservation : EventContext("reservation")
    data object ReservationItem : EventContext("reservation_item")

    /**
     * Reports the lowercase snake_case value, not the object name.
     */
    override val context get() = value
}
