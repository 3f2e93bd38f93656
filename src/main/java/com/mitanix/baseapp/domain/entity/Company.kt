/*
 * Company as served in JSON: the id is required, and the text fields and photo URL are optional.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Company(
    val id: Long,
    val title: String?,
    val subtitle: String? = null,
    val address: String? = null,
    val photoUrl: String? = null,
)
