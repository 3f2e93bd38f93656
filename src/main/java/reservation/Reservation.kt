package reservation

/** An active reservation: its own id, the reservation id the detail screen takes, and what was reserved. */
data class Reservation(
    val id: Long,
    val reservationId: Long,
    val product: ReservationProduct? = null,
)

/** Something that can be reserved. */
data class ReservationProduct(val id: Long)
