package util

import android.net.Uri

object UriUtils {
    private const val ASSET_FILE_PATH_ROOT = "android_asset"

    fun firstPathSegment(uri: Uri): String? = uri.pathSegments.firstOrNull()

    /** A `file:///android_asset/...` uri points into the app's assets, not the file system. */
    fun isAssetUri(uri: Uri): Boolean =
        uri.scheme == "file" && firstPathSegment(uri) == ASSET_FILE_PATH_ROOT
}
