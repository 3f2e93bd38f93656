/*
 * Holds one agreement entry from JSON; only type is required, while every other field may be
 * absent or null.
 */
package com.mitanix.feature_auth.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class AgreementJson(
    val type: String,
    val is_valid: Boolean?,
    val name: String?,
    val content: String?,
    val popup_title: String?,
    val popup_content: String?,
    val warning_title: String?,
    val warning_content: String?,
)
