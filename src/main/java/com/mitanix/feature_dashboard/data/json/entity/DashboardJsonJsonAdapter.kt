/*
 * Converts DashboardJson to and from JSON with Moshi. fromJson reads the object's names one at a
 * time, matches each against options by its index, and builds the data class only after the object
 * has closed. toJson always writes both properties, "type" first and then "widgets". The widget
 * list goes through a list adapter taken from the same Moshi instance, so each element is read and
 * written by whatever adapter that Moshi holds for DashboardWidgetJson.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DashboardJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DashboardJson>() {
    /**
     * Index 0 is "type" and index 1 is "widgets". The when branches in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "widgets")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    private val listOfWidgetsAdapter: JsonAdapter<List<DashboardWidgetJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DashboardWidgetJson::class.java), emptySet(), "widgets")

    override fun fromJson(reader: JsonReader): DashboardJson {
        var type: String? = null
        var widgets: List<DashboardWidgetJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                // An explicit "widgets": null fails at once. A null or absent "type" is allowed
                // and stays null.
                1 -> widgets = listOfWidgetsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("widgets", "widgets", reader)
                -1 -> {
                    // A name not in options is skipped together with its value, so extra backend
                    // fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "widgets" fails here, after the whole object has been read. For example,
        // {"type":"home"} throws instead of producing an empty list.
        return DashboardJson(type, widgets ?: throw Util.missingProperty("widgets", "widgets", reader))
    }

    override fun toJson(writer: JsonWriter, value: DashboardJson?) {
        // Writing a null DashboardJson is refused. A caller that needs null must wrap the adapter
        // with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("widgets")
        listOfWidgetsAdapter.toJson(writer, value.widgets)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DashboardJson)"
}
