package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * A file attached to a guide; only id is required.
 */
@JsonClass(generateAdapter = true)
@Keep
data class GuideAttachmentJson(
    val id: Long,
    val uuid: String?,
    val file_name: String?,
    val url: String?,
)
