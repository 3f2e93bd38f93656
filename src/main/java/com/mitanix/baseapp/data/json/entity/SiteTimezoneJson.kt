/*
 * Holds one required timezone string, read from the key of the same name.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SiteTimezoneJson(
    val timezone: String
)
