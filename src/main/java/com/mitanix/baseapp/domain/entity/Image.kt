package com.mitanix.baseapp.domain.entity

import android.net.Uri
import com.squareup.moshi.JsonClass
import com.mitanix.base.domain.BuildingConfig

/** An image: a remote one ([desktopUrl]), a local file ([imagePath]) or a content [uri]. */
@JsonClass(generateAdapter = true)
data class Image(
    val desktopUrl: String? = null,
    val imagePath: String? = null,
    val uri: Uri? = null,
) {
    /** A local photo file (or content uri text) at [path]. */
    constructor(path: String) : this(imagePath = path)

    companion object {
        /** One of the building's own images. */
        fun fromBuildingImageType(type: BuildingConfig.BuildingImageType) =
            Image(desktopUrl = BuildingConfig.buildingImageUrl(type))
    }
}
