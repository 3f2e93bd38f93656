/*
 * Lists verification states; each constant maps to the lowercase JSON string in its Json
 * annotation during Moshi conversion.
 */
package com.mitanix.feature_auth.data.json.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
internal enum class VerificationStatusJson {
    @Json(name = "unknown")
    UNKNOWN,

    @Json(name = "waiting")
    WAITING,

    @Json(name = "accepted")
    ACCEPTED,

    @Json(name = "denied")
    DENIED
}
