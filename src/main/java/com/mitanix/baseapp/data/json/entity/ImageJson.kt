package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An uploaded image (place images, content-block photos, guide covers, gallery files).
 */
@JsonClass(generateAdapter = true)
@Keep
data class ImageJson(
    val id: Long?,
    val uuid: String?,
    val url: String,
    @Json(name = "thumbnail_pattern") val thumbnailPattern: String?,
)
