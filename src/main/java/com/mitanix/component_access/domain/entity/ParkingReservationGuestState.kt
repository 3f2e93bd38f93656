/*
 * A parking guest's presence: inside, out, not arrived or unknown.
 */
package com.mitanix.component_access.domain.entity

enum class ParkingReservationGuestState {
    INSIDE,
    OUT,
    NOT_ARRIVED,
    UNKNOWN,
}
