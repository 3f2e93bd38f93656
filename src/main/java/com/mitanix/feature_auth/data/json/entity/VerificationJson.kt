/*
 * Holds a verification reply; name and surname are required, and message may be missing or null.
 */
package com.mitanix.feature_auth.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class VerificationJson(
    val name: String,
    val surname: String,
    val message: String?,
)
