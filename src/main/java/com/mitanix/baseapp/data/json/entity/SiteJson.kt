/*
 * Holds a site record whose property names match its JSON keys directly.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SiteJson(
    val id: String,
    val name: String,
    val is_default: Boolean
)
