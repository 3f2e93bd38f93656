/*
 * Holds one access card read from JSON: its number, active flag, state, owner id and creation
 * time, where only isCardActive is non-null.
 */
package com.mitanix.library_access.domain.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
@Keep
data class AccessCard(
    val virtualCardNumber: String?,
    val isCardActive: Boolean,
    val cardState: CardStatusType?,
    val userId: Long?,
    val createdAt: DateTime?
)
