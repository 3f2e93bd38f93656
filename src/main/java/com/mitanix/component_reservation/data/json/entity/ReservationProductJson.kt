package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

/**
 * A bookable product; property names match the JSON keys. Only id and title are required.
 */
@JsonClass(generateAdapter = true)
@Keep
data class ReservationProductJson(
    val id: Long,
    val title: String,
    val subtitle: String?,
    val description: String?,
    val asset_type: String?,
    val count: Int?,
    val images: List<ImageJson>?,
)
