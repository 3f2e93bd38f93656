/*
 * Lists the kinds of add-on field; Moshi maps each JSON string to the constant with the same name.
 */
package com.mitanix.component_reservation.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ReservationAddOnFieldType {
    TOGGLE,
    TEXT_FIELD,
    NUMBER_FIELD,
    TEXT_AREA,
    LISTBOX,

    TEXT;
}
