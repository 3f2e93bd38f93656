/*
 * Describes a tag with a required uuid and name, plus optional params, slug, built-in flag and
 * translated name, all defaulting to null.
 */
package com.mitanix.feature_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Tag(
    val uuid: String,
    val name: String,
    val params: Params? = null,
    val slug: String? = null,
    @Json(name = "built_in")
    val builtIn: Boolean? = null,
    @Json(name = "translated_name")
    val translatedName: String? = null
)
