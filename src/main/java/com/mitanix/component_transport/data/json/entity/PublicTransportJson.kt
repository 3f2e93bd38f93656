package com.mitanix.component_transport.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One departure; the fields of transport.PublicTransport in their JSON form. Only id is required.
 */
@JsonClass(generateAdapter = true)
@Keep
data class PublicTransportJson(
    val id: Long,
    @Json(name = "departure_station") val departureStation: String?,
    @Json(name = "departure_time") val departureTime: String?,
    @Json(name = "next_station") val nextStation: String?,
    @Json(name = "destination_station") val destinationStation: String?,
    @Json(name = "line_name") val lineName: String?,
    val type: String?,
    @Json(name = "background_color") val backgroundColor: String?,
    @Json(name = "text_color") val textColor: String?,
)
