/*
 * A Moshi adapter that turns a CompanyJson into a JSON object and back. fromJson reads the
 * object's names in any order, keeps the last value seen for a repeated name and skips names it
 * does not know. Only "id" is required. toJson writes all five names in a fixed order through the
 * same two delegate adapters.
 */
package api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyJson>() {
    /**
     * selectName returns a name's position in this list, and the when branches in fromJson depend
     * on it; reordering this list would send values to the wrong fields.
     */
    private val options = JsonReader.Options.of("id", "title", "subtitle", "address", "photo_url")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString() = "GeneratedJsonAdapter(CompanyJson)"

    override fun fromJson(reader: JsonReader): CompanyJson {
        var id: Long? = null
        var title: String? = null
        var subtitle: String? = null
        var address: String? = null
        var photoUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for "id" fails at once, while the four string fields
                // accept null.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> subtitle = stringAdapter.fromJson(reader)
                3 -> address = stringAdapter.fromJson(reader)
                4 -> photoUrl = stringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // An absent "id" throws missingProperty. Absent string fields reach the constructor as
        // null, because every argument is passed explicitly.
        return CompanyJson(id ?: throw Util.missingProperty("id", "id", reader), title, subtitle, address, photoUrl)
    }

    override fun toJson(writer: JsonWriter, value_: CompanyJson?) {
        // The adapter does not accept a null object; a nullSafe() wrapper is needed for that.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); longAdapter.toJson(writer, value_.id)
        writer.name("title"); stringAdapter.toJson(writer, value_.title)
        writer.name("subtitle"); stringAdapter.toJson(writer, value_.subtitle)
        writer.name("address"); stringAdapter.toJson(writer, value_.address)
        writer.name("photo_url"); stringAdapter.toJson(writer, value_.photoUrl)
        writer.endObject()
    }
}
