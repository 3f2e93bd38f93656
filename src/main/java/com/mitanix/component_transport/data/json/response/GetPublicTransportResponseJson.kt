/*
 * Holds the list of public transport entries read from a transport response body, using Moshi.
 */
package com.mitanix.component_transport.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_transport.data.json.entity.PublicTransportJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) @Keep
data class GetPublicTransportResponseJson(
    val transports: List<PublicTransportJson>
)
