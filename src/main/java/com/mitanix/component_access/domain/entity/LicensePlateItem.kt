package com.mitanix.component_access.domain.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/** One of the user's licence plates; the active one is the one parking lets in. */
@JsonClass(generateAdapter = true)
data class LicensePlateItem(
    @Json(name = "id")
    val id: String,
    @Json(name = "license_plate")
    val licensePlate: String,
    @Json(name = "is_default")
    val isDefault: Boolean?,
    @Json(name = "is_active")
    val isActive: Boolean?,
) : Serializable
