/*
 * Holds optional free and total counts for a booking, each defaulting to null.
 */
package com.mitanix.feature_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class InstanceCounts(
    val free: Int? = null,
    val total: Int? = null,
)
