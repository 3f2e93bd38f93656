/*
 * A Moshi adapter for the neighbours response. It reads one required "locations" array through a
 * list adapter built for LocationJson elements and skips every other name. On write it emits the
 * same single name. A null value or a missing array makes fromJson throw, so a usable response
 * always carries a list, which may be empty.
 */
package api

import com.mitanix.baseapp.data.json.entity.LocationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetNeighboursResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetNeighboursResponseJson>() {
    private val options = JsonReader.Options.of("locations")
    /**
     * The parameterized List<LocationJson> type makes Moshi convert each array element with the
     * adapter it has for LocationJson.
     */
    private val listAdapter: JsonAdapter<List<LocationJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LocationJson::class.java), emptySet(), "locations")

    override fun toString() = "GeneratedJsonAdapter(GetNeighboursResponseJson)"

    override fun fromJson(reader: JsonReader): GetNeighboursResponseJson {
        var locations: List<LocationJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected here. An empty array [] is accepted and gives an empty
                // list.
                0 -> locations = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locations", "locations", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The check runs after endObject, so a body such as {"other":1} is read to its end before
        // missingProperty is thrown.
        return GetNeighboursResponseJson(locations ?: throw Util.missingProperty("locations", "locations", reader))
    }

    override fun toJson(writer: JsonWriter, value_: GetNeighboursResponseJson?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("locations"); listAdapter.toJson(writer, value_.locations)
        writer.endObject()
    }
}
