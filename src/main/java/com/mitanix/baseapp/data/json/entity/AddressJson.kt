/*
 * A postal address from the backend. Moshi generates its adapter, and any part may be null.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AddressJson(
    val street: String?,
    val city: String?,
    val zip: String?,
    val country: String?,
)
