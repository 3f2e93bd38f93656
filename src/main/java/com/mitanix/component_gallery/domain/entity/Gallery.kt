package com.mitanix.component_gallery.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import com.squareup.moshi.JsonClass

/** The images the image viewer pages through and the one it opens on. */
@JsonClass(generateAdapter = true)
data class Gallery(val list: List<Image>, val index: Int)
