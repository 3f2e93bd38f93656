package com.mitanix.baseapp.data.json.response

import com.squareup.moshi.JsonClass

/** expires is the ISO-8601 time the access token runs out. */
@JsonClass(generateAdapter = true)
data class TokenResponseJson(
    val access_token: String,
    val refresh_token: String,
    val expires: String?,
)
