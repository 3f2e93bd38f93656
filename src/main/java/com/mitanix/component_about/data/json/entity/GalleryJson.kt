package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

/**
 * One gallery entry; callers read the picture through file.url.
 */
@JsonClass(generateAdapter = true)
@Keep
data class GalleryJson(
    val id: Long?,
    val file: ImageJson?,
)
