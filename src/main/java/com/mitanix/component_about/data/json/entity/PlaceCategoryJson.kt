/*
 * Holds one place category read from JSON, where only id and name are required.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PlaceCategoryJson(
    val id: Long,
    val name: String,
    val description: String?,
    val icon: String?,
)
