/*
 * Converts between a JSON object and PlaceCategoryJson using Moshi delegates that are resolved
 * once in the constructor. fromJson reads keys by their index in an options table and requires id
 * and name to be present and non-null. It passes description and icon through as given. toJson
 * writes all four keys in a fixed order.
 */
package com.mitanix.component_about.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("PropertyName")
class PlaceCategoryJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaceCategoryJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "description",
        "icon",
    )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")
    /**
     * Both string delegates resolve the same String type, so only the null checks at their call
     * sites make name required while description and icon stay optional.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    @Suppress("unchecked_cast")
    override fun fromJson(reader: JsonReader): PlaceCategoryJson? =
        with(reader) {
            beginObject()
            var id: Long? = null
            var name: String? = null
            var description: String? = null
            var icon: String? = null
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                    // A JSON null for name fails here at once, while an absent name fails later at
                    // construction with missingProperty.
                    1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name", "name", reader
                    )
                    2 -> description = nullableStringAdapter.fromJson(reader)
                    3 -> icon = nullableStringAdapter.fromJson(reader)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // Skipping the value too keeps unknown keys, such as an extra color field,
                        // from breaking the parse.
                        skipValue()
                    }
                }
            }
            endObject()
            PlaceCategoryJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description,
                icon = icon,
            )
        }

    override fun toJson(writer: JsonWriter, value_: PlaceCategoryJson?) {
        // The check comes before beginObject, so a null value leaves nothing half-written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value_.description)
        writer.name("icon")
        this.nullableStringAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }

    /**
     * Capacity 39 matches the result length: 21 prefix characters, 17 for the type name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PlaceCategoryJson").append(')')
    }
}
