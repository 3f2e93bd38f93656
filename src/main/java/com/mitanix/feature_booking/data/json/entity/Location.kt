/*
 * Holds an optional location id, name and type, each null when absent.
 */
package com.mitanix.feature_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Location(
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
)
