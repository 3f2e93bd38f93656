/*
 * Holds an agreement type and a validity flag, keyed by their property names.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class UserAgreementJson(
    val type: String,
    val is_valid: Boolean
)
