package com.mitanix.baseapp.domain.entity

import android.net.Uri

/** An image: a remote one ([desktopUrl]), a local file ([imagePath]) or a content [uri]. */
data class Image(
    val desktopUrl: String? = null,
    val imagePath: String? = null,
    val uri: Uri? = null,
) {
    /** A local photo file (or content uri text) at [path]. */
    constructor(path: String) : this(imagePath = path)

    companion object {
        /** The building's image of [type], as the backend serves it. */
        fun fromBuildingImageType(type: com.mitanix.base.domain.BuildingConfig.BuildingImageType) =
            Image(desktopUrl = com.mitanix.base.domain.BuildingConfig.buildingImageUrl(type))
    }
}
