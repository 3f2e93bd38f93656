package com.mitanix.library_access.domain.entity

import com.squareup.moshi.JsonClass

/**
 * A badge's subtype as the API names it; default for a plain card, google_wallet for a wallet card.
 */
@JsonClass(generateAdapter = false)
enum class CardSubtype {
    default,
    google_wallet
}
