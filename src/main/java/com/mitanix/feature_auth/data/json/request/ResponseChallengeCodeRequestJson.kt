/*
 * Request body with email, optional code, client_id and a grant_type that has a default value.
 */
package com.mitanix.feature_auth.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ResponseChallengeCodeRequestJson(
    val email: String,

    val code: String?,

    val client_id: String,

    val grant_type: String = "code_challenge_response"
)
