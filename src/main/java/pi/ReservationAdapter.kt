/*
 * Wraps a Reservation as the reservation list's only row type.
 */
package pi

import reservation.Reservation

/** The reservation list's rows. */
class ReservationAdapter {
    sealed class ReservationListItem {
        data class ReservationAdapterItem(val reservation: Reservation) : ReservationListItem()
    }
}
