/*
 * Reservation states, which Moshi reads from JSON strings matching the constant names.
 */
package com.mitanix.component_reservation.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ReservationStatusType {
    FREE,
    OCCUPIED,
    PROTECTED,
    BLOCKED,
    SYSTEM_BUFFER_BEFORE,
    SYSTEM_BUFFER_AFTER;
}
