/*
 * Screen names for reservation tracking, each prefixed with Reservation_ and returned through the
 * ListViewSource screenName property.
 */
package analytics

import tracking.ListViewSource

sealed class ReservationState(private val name: String) : ListViewSource {
    data object ProductList : ReservationState("Reservation_ItemsList")
    data object ProductDetail : ReservationState("Reservation_ItemDetail")
    data object ReservationDetail : ReservationState("Reservation_ReservationDetail")
    data object ReservationSuccess : ReservationState("Reservation_ReservationSuccess")

    /**
     * Names for the not-logged-in and not-verified states, reported the same way as the screen
     * names above.
     */
    data object NotLoggedIn : ReservationState("Reservation_NotLoggedIn")
    data object NotVerified : ReservationState("Reservation_NotVerified")

    override val screenName get() = name
}
