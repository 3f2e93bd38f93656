package com.mitanix.baseapp.domain.entity

import android.net.Uri

/** An image: a remote one ([desktopUrl]), a local file ([imagePath]) or a content [uri]. */
data class Image(
    val desktopUrl: String? = null,
    val imagePath: String? = null,
    val uri: Uri? = null,
)
