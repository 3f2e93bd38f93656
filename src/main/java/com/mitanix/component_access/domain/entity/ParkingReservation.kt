package com.mitanix.component_access.domain.entity

import java.io.Serializable

/** A parking reservation of the signed-in user (passed to its screens in a bundle). */
data class ParkingReservation(val id: Long, val uuid: String) : Serializable
