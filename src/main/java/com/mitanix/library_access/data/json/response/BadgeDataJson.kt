package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.CardSubtype
import com.mitanix.library_access.domain.entity.CardType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A badge of the user with its cards, in the key order of CardDataJson; only id is required
 * (the placeholder state builds one positionally with id "").
 */
@Keep
@JsonClass(generateAdapter = true)
data class BadgeDataJson(
    @Json(name = "card_number")
    val cardNumber: String?,
    @Json(name = "cards")
    val cards: List<CardDataJson>?,
    @Json(name = "company_id")
    val companyId: String?,
    @Json(name = "created_at")
    val createdAt: String?,
    @Json(name = "destination_id")
    val destinationId: String?,
    @Json(name = "external_id")
    val externalId: String?,
    @Json(name = "facility_code")
    val facilityCode: Any?,
    @Json(name = "id")
    val id: String,
    @Json(name = "provider")
    val provider: String?,
    @Json(name = "state")
    val state: CardStatusType?,
    @Json(name = "subtype")
    val subtype: CardSubtype?,
    @Json(name = "type")
    val type: CardType?,
    @Json(name = "updated_at")
    val updatedAt: String?,
    @Json(name = "user_id")
    val userId: String?,
    @Json(name = "valid_from")
    val validFrom: String?,
    @Json(name = "valid_to")
    val validTo: String?
)
