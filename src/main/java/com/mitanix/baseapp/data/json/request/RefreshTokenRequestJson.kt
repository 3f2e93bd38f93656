/*
 * Refresh-token request body; grant_type is fixed and lies outside the constructor.
 */
package com.mitanix.baseapp.data.json.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshTokenRequestJson(
    val client_id: String,
    val refresh_token: String,
) {
    val grant_type: String = "refresh_token"
}
