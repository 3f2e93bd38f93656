/*
 * Rewrites an android.resource URI that names a resource by type and name into one that names it
 * by numeric id, looking the id up in the resources of the package given as the authority.
 */
package app.fetch.uri

import android.net.Uri
import request.Options

/**
 * NOTE: This [Fetcher] only handles URIs with scheme: `android.resource`.
 */
class ResourceUriFetcher : Fetcher<Uri, Uri> {

    override fun fetch(data: Uri, options: Options): Uri? {
        return toResourceUri(data, options)
    }

    fun toResourceUri(uri: Uri, options: Options): Uri? {
        if (!isAndroidResourceUri(uri)) return null
        val authority = uri.authority.orEmpty()
        val res = options.context.packageManager.getResourcesForApplication(authority)
        val type = uri.pathSegments[0]
        val name = uri.pathSegments[1]
        val id = res.getIdentifier(name, type, authority)
        // getIdentifier returns 0 when no such resource exists, and check turns that into an
        // IllegalStateException instead of a null result.
        check(id != 0) { "Invalid android.resource URI: $uri" }
        return Uri.parse("android.resource://$authority/$id")
    }

    private fun isAndroidResourceUri(data: Uri): Boolean {
        return data.scheme == "android.resource" &&
            !data.authority.isNullOrBlank() && data.pathSegments.size == 2
    }
}
