/*
 * Holds the single reservation product returned in a reservation response, under the key
 * "reservations_product".
 */
package com.mitanix.component_reservation.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetReservationResponseJson(
    val reservations_product: ReservationProductJson
)
