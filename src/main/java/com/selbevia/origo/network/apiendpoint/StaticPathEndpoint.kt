package com.selbevia.origo.network.apiendpoint

import android.net.Uri

/** GET that checks an application name; the name is the last path segment, the pairs go as headers. */
class StaticPathEndpoint(appName: String, headers: List<Header>) :
    OrigoApiEndpoint("/" + Uri.encode(appName), HttpMethod.GET, "", headers)
