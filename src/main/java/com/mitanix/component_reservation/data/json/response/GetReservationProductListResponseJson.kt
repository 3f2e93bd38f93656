package com.mitanix.component_reservation.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.squareup.moshi.JsonClass

/**
 * The adapter passes these property names as named constructor arguments.
 */
@JsonClass(generateAdapter = true)
@Keep
data class GetReservationProductListResponseJson(
    val paging: PagingJson,
    val reservations_products: List<ReservationProductJson>,
)
