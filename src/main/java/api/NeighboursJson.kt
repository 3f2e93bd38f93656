/*
 * Response models for the neighbours endpoints. @JsonClass(generateAdapter = true) makes Moshi use
 * an adapter named after each class with the suffix JsonAdapter, which matches the adapters in
 * this package. @Keep stops code shrinking from removing or renaming these classes.
 */
package api

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON name "photo_url" maps to photoUrl; the other properties use their own names.
 */
@JsonClass(generateAdapter = true)
@Keep
data class CompanyJson(
    val id: Long,
    val title: String?,
    val subtitle: String? = null,
    val address: String? = null,
    @Json(name = "photo_url") val photoUrl: String? = null,
)

@JsonClass(generateAdapter = true)
@Keep
data class GetNeighboursResponseJson(val locations: List<LocationJson>)

@JsonClass(generateAdapter = true)
@Keep
data class GetCompanyResponseJson(val company: CompanyJson)

@JsonClass(generateAdapter = true)
@Keep
data class GetCompanyListResponseJson(val companies: List<CompanyJson>, val paging: PagingJson? = null)
