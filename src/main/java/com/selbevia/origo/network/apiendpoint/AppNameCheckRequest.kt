package com.selbevia.origo.network.apiendpoint

import android.net.Uri

/** GET of the device status for an application name; the name is the last path segment. */
class AppNameCheckRequest(appName: String) : OrigoApiEndpoint("/" + Uri.encode(appName), HttpMethod.GET)
