package com.selbevia.origo.network.apiendpoint

import android.net.Uri

/** GET of a list keyed by one value; the value is the last path segment, the pairs go as headers. */
class FormatListEndpoint(value: String, headers: List<Header>) :
    OrigoApiEndpoint("/" + Uri.encode(value), HttpMethod.GET, "", headers)
