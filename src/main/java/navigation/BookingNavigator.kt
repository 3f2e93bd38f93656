package navigation

/** Navigation of the booking screens. */
interface BookingNavigator {
    fun openBooking(bookingId: String)

    /** Leaves the booking flow: back to the screen it was opened from. */
    fun clearAndNavigateBackTo()
}
