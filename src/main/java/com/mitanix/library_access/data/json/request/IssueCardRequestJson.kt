/*
 * Request body holding one format identifier, written to JSON under the key format_id.
 */
package com.mitanix.library_access.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class IssueCardRequestJson(
    @Json(name = "format_id")
    val formatId: String
)
