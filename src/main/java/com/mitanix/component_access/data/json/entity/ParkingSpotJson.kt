package com.mitanix.component_access.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.squareup.moshi.JsonClass

/**
 * The spot of a parking reservation; callers read the location's name.
 */
@JsonClass(generateAdapter = true)
@Keep
data class ParkingSpotJson(
    val uuid: String,
    val number: String?,
    val location: LocationJson?,
)
