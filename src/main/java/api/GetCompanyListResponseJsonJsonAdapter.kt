/*
 * A Moshi adapter for one page of the company list. "companies" is read with a list adapter that
 * Moshi builds from the CompanyJson element type, and "paging" is read with a nullable PagingJson
 * adapter. Other names are skipped. fromJson requires a non-null list and treats paging as
 * optional. toJson writes both names.
 */
package api

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetCompanyListResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetCompanyListResponseJson>() {
    private val options = JsonReader.Options.of("companies", "paging")
    /**
     * Types.newParameterizedType describes List<CompanyJson>, so Moshi can give a list adapter
     * that converts each element with the CompanyJson adapter.
     */
    private val listAdapter: JsonAdapter<List<CompanyJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CompanyJson::class.java), emptySet(), "companies")
    private val pagingAdapter: JsonAdapter<PagingJson?> = moshi.adapter(PagingJson::class.java, emptySet(), "paging")

    override fun toString() = "GeneratedJsonAdapter(GetCompanyListResponseJson)"

    override fun fromJson(reader: JsonReader): GetCompanyListResponseJson {
        var companies: List<CompanyJson>? = null
        var paging: PagingJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "companies" is rejected, but an empty array gives an empty list.
                // Paging may be null.
                0 -> companies = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companies", "companies", reader)
                1 -> paging = pagingAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // If "companies" never appeared, this throws. If "paging" never appeared, it stays null.
        return GetCompanyListResponseJson(companies ?: throw Util.missingProperty("companies", "companies", reader), paging)
    }

    override fun toJson(writer: JsonWriter, value_: GetCompanyListResponseJson?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("companies"); listAdapter.toJson(writer, value_.companies)
        writer.name("paging"); pagingAdapter.toJson(writer, value_.paging)
        writer.endObject()
    }
}
