/*
 * Declares the navigation targets for product reservations, reservation forms, room and workspace
 * booking, bookings and payment results. Implementations decide how each screen opens.
 */
package wi

import fb.CanteenListItem

/**
 * Navigation of reservations and bookings.
 */
interface ReservationNavigator {
    fun openReservationProducts()

    /**
     * Unlike openProductReservationById, reservationId may be null here.
     */
    fun openProductReservation(productId: Long, reservationId: Long?)

    fun openProductReservationById(productId: Long, reservationId: Long)

    fun openProductReservationDetail(productReservation: CanteenListItem)

    fun openProductReservationList()

    fun openProductReservationItem(productReservation: CanteenListItem)

    fun openReservationProduct(reservationProduct: CanteenListItem)

    fun openReservationProductList(productReservation: CanteenListItem)

    fun openReservationProductItem(reservationProductItem: CanteenListItem)

    fun openReservationOverview()

    fun openReservationOptions()

    fun openReservationForm(reservationJson: String, reservationEdit: Boolean)

    fun openReservationEditForm(reservationJson: String, reservationEdit: Boolean)

    fun openRoomBooking()

    fun openWorkspace()

    fun openBooking(bookingId: String)

    fun openBookingList()

    fun openPaymentResult()
}
