/*
 * Converts DashboardWidgetJson to and from JSON with Moshi. fromJson keeps one local per property,
 * fills them as names are matched against options by index, and checks the required "type" only
 * once the object has closed. The other three properties default to null when absent. toJson
 * writes all four in a fixed order. Strings and the optional order each use their own adapter from
 * the same Moshi instance.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DashboardWidgetJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DashboardWidgetJson>() {
    /**
     * The indexes 0 to 3 here must line up with the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "layout", "order", "title")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "layout")
    /**
     * Uses the boxed Integer type so that a JSON null or a missing order can be read as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "order")

    override fun fromJson(reader: JsonReader): DashboardWidgetJson {
        var type: String? = null
        var layout: String? = null
        var order: Int? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // "type" is the only required property, and an explicit null fails immediately.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> layout = nullableStringAdapter.fromJson(reader)
                2 -> order = nullableIntAdapter.fromJson(reader)
                3 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names and their values are skipped, whatever their JSON shape.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent optional properties stay null. For example, {"type":"NEWS","order":2} becomes
        // DashboardWidgetJson("NEWS", null, 2, null), and {"order":2} throws because "type" is
        // missing.
        return DashboardWidgetJson(type ?: throw Util.missingProperty("type", "type", reader), layout, order, title)
    }

    override fun toJson(writer: JsonWriter, value: DashboardWidgetJson?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("layout")
        nullableStringAdapter.toJson(writer, value.layout)
        writer.name("order")
        nullableIntAdapter.toJson(writer, value.order)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DashboardWidgetJson)"
}
