/*
 * Holds one parking reservation as parsed by Moshi, whose generated adapter matches each JSON key
 * to the property of the same snake_case name.
 */
package com.mitanix.component_access.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * With the generated adapter, a missing or null value for a non-nullable property fails the parse,
 * while deleted_at and visitor_uuid, typed Any?, accept any JSON value.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ParkingReservationJson(
    val uuid: String,
    val arrival_uuid: String,
    val company_uuid: String,
    val deleted_at: Any?,
    val employee_uuid: String,
    val end: String?,
    val guest_state: String,
    val is_visitor: Boolean,
    val license_plate: String,
    val reservation_id: String,
    val reservation_type: String,
    val spot: ParkingSpotJson,
    val spot_number: String,
    val spot_uuid: String,
    val start: String,
    val user_uuid: String?,
    val visitor_uuid: Any?
)
