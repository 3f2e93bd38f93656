package app.fetch.uri

import android.net.Uri
import java.io.File
import request.Options
import util.UriUtils

/**
 * NOTE: This [Fetcher] only handles local filesystem URIs.
 */
class FileUriFetcher : Fetcher<Uri, File> {

    override fun fetch(data: Uri, options: Options): File? {
        return toFile(data, options)
    }

    /** Convert [uri] to a [File], or null if the uri doesn't represent a file. */
    fun toFile(uri: Uri, options: Options): File? {
        if (!isLocalFile(uri)) return null
        return if (uri.scheme == "file") {
            uri.path?.let { File(it) }
        } else {
            File(uri.toString())
        }
    }

    private fun isLocalFile(uri: Uri): Boolean {
        return if (UriUtils.isAssetUri(uri)) {
            false
        } else {
            val scheme = uri.scheme
            (scheme == null || scheme == "file") &&
                uri.path?.startsWith('/') == true &&
                UriUtils.firstPathSegment(uri) != null
        }
    }
}
