/*
 * A location node whose fields are all optional. Its children hold nested locations, so the data
 * forms a tree.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationJson(
    val id: Long? = null,
    val uuid: String? = null,
    val name: String? = null,
    val type: String? = null,
    val children: List<LocationJson>? = null,
)
