/*
 * Holds one booking record as decoded from JSON, where id and name are required and every other
 * property defaults to null when absent; instance_counts maps to instanceCounts.
 */
package com.mitanix.feature_booking.data.json.entity

import androidx.annotation.Keep
import com.mitanix.component_about.data.json.entity.GalleryJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Booking(
    val id: String,
    val name: String,
    val description: String? = null,
    val images: List<GalleryJson>? = null,
    val rank: Int? = null,
    val tags: List<Tag>? = null,
    @Json(name = "instance_counts") val instanceCounts: InstanceCounts? = null,
    val location: Location? = null,
    val translations: Translations? = null,
)
