package com.mitanix.feature_auth.data.json.request

import androidx.annotation.Keep
import com.mitanix.feature_auth.data.json.entity.VerificationJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class CreateUserVerificationRequestJson(
    val verification: VerificationJson,
)
