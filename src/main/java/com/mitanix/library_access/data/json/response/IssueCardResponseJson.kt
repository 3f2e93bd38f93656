package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The answer to issuing a card: the code the SDK sets up its endpoint with. */
@Keep
@JsonClass(generateAdapter = true)
data class IssueCardResponseJson(
    @Json(name = "invitation_code")
    val invitationCode: String?
)
