/*
 * Holds paging state, mapping the snake_case keys is_last and total_items to camelCase properties.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class PagingJson(
    @Json(name = "is_last") val isLast: Boolean,
    @Json(name = "total_items") val totalItems: Int,
)
