/*
 * Holds an optional language_id and value, both defaulting to null and used as JSON keys.
 */
package com.mitanix.feature_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Translation(
    val language_id: String? = null,
    val value: String? = null
)
