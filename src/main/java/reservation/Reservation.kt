package reservation

/** An active reservation: its own id, the reservation id the detail screen takes, and what was reserved. */
data class Reservation(
    val id: Long,
    val reservationId: Long,
    val product: ReservationProduct? = null,
)

/** Something that can be reserved. */
data class ReservationProduct(
    val id: Long,
    val title: String? = null,
    val description: String? = null,
    val subtitle: String? = null,
    val images: List<com.mitanix.baseapp.domain.entity.Image>? = null,
    /** How many assets of it are free. */
    val count: Int? = null,
    val assetType: com.mitanix.component_reservation.domain.entity.ReservationAssetType? = null,
) {
    /** The subtitle when the product has none: its description's first line. */
    val fallbackSubtitle: String? get() = description?.lineSequence()?.firstOrNull()
}
