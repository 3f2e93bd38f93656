/*
 * Pairs an optional type with a sub-type read from JSON key sub_type, both defaulting to null.
 */
package com.mitanix.feature_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Params(
    @Json(name = "sub_type")
    val subType: String? = null,
    val type: String? = null
)
