/*
 * A Moshi adapter for the single-company response: one required "company" object, converted with
 * the CompanyJson adapter that Moshi returns. Other names are skipped. fromJson fails on a null or
 * missing company, and toJson writes the one name.
 */
package api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetCompanyResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetCompanyResponseJson>() {
    private val options = JsonReader.Options.of("company")
    private val companyAdapter: JsonAdapter<CompanyJson> = moshi.adapter(CompanyJson::class.java, emptySet(), "company")

    override fun toString() = "GeneratedJsonAdapter(GetCompanyResponseJson)"

    override fun fromJson(reader: JsonReader): GetCompanyResponseJson {
        var company: CompanyJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here with unexpectedNull.
                0 -> company = companyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company", "company", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A body without a "company" name reaches this point with company still null, so
        // missingProperty is thrown, for example for a body of {}.
        return GetCompanyResponseJson(company ?: throw Util.missingProperty("company", "company", reader))
    }

    override fun toJson(writer: JsonWriter, value_: GetCompanyResponseJson?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("company"); companyAdapter.toJson(writer, value_.company)
        writer.endObject()
    }
}
