/*
 * Holds optional translation lists for a description and a name, both null by default.
 */
package com.mitanix.feature_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) @Keep
data class Translations(
    val description: List<Translation>? = null,
    val name: List<Translation>? = null
)
