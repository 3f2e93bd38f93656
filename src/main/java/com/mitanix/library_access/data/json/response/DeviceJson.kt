package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The phone a card was issued to; id is what a wallet card is revoked by, wallet its wallet number.
 */
@Keep
@JsonClass(generateAdapter = true)
data class DeviceJson(
    val id: String,
    val wallet: String?,
)
