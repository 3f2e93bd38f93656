/*
 * Holds one record from a JSON response. Moshi maps each snake_case JSON key to a camelCase
 * property through its Json name. Code, id, name, provider and type are non-null and must be
 * present in the JSON. All other properties may be null or absent, and the four facility_code
 * properties accept any JSON value.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CardFormatJson(
    @Json(name = "bits")
    val bits: Int?,
    @Json(name = "code")
    val code: String,
    @Json(name = "company_id")
    val companyId: String?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "facility_code")
    val facilityCode: Any?,
    @Json(name = "facility_code_format")
    val facilityCodeFormat: Any?,
    @Json(name = "facility_code_max")
    val facilityCodeMax: Any?,
    @Json(name = "facility_code_min")
    val facilityCodeMin: Any?,
    @Json(name = "has_facility_code")
    val hasFacilityCode: Boolean?,
    @Json(name = "id")
    val id: String,
    @Json(name = "is_default")
    val isDefault: Boolean?,
    @Json(name = "name")
    val name: String,
    @Json(name = "number_format")
    val numberFormat: String?,
    @Json(name = "number_max")
    val numberMax: Long?,
    @Json(name = "number_min")
    val numberMin: Int?,
    @Json(name = "provider")
    val provider: String,
    @Json(name = "type")
    val type: String
)
