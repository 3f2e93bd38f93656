/*
 * Holds a card number with an optional activation flag and begin and end dates. Only cardNumber is
 * required, and it stays mutable.
 */
package com.mitanix.library_access.domain.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
@Keep
data class SdkAccessCard(
    var cardNumber: String,
    val activated: Boolean?,
    val beginDate: DateTime?,
    val endDate: DateTime?
)
