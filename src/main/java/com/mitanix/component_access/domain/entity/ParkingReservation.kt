package com.mitanix.component_access.domain.entity

import java.io.Serializable

/** A parking reservation of the signed-in user (passed to its screens in a bundle). */
data class ParkingReservation(
    val id: Long,
    val uuid: String,
    val plate: String = "",
    val type: ParkingReservationType = ParkingReservationType.UNKNOWN,
    /** ISO 8601 times, as the backend sends them. */
    val startTime: String = "",
    val endTime: String? = null,
    val spot: Spot = Spot(),
    /** True while a change of it (release, delete) is on its way. */
    val isLoading: Boolean = false,
) : Serializable {
    data class Spot(val location: Location? = null) : Serializable

    data class Location(val name: String?) : Serializable
}
