package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

/**
 * Property names match the JSON keys (the adapter passes them as named arguments); only id is
 * required.
 */
@JsonClass(generateAdapter = true)
@Keep
data class GuideJson(
    val id: Long,
    val uuid: String?,
    val name: String?,
    val type: String?,
    val company: String?,
    val subtitle: String?,
    val text: String?,
    val cover_image: ImageJson?,
    val attachments: List<GuideAttachmentJson>?,
)
