/*
 * Converts GetDashboardResponseJson to and from JSON with Moshi. Only the "dashboard" property is
 * read. It is parsed by the DashboardJson adapter that Moshi supplies, and every other top-level
 * name is skipped. The wrapper is built after the object closes, and the dashboard is required: a
 * null or missing value fails.
 */
package com.mitanix.feature_dashboard.data.json.response

import com.mitanix.feature_dashboard.data.json.entity.DashboardJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetDashboardResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetDashboardResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dashboard")
    private val dashboardJsonAdapter: JsonAdapter<DashboardJson> =
        moshi.adapter(DashboardJson::class.java, emptySet(), "dashboard")

    override fun fromJson(reader: JsonReader): GetDashboardResponseJson {
        var dashboard: DashboardJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A "dashboard": null in the response throws here, before the rest of the object
                // is read.
                0 -> dashboard = dashboardJsonAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dashboard", "dashboard", reader)
                -1 -> {
                    // Any other top-level field, such as paging or status data, is skipped along
                    // with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body without "dashboard", for example {}, fails here rather than producing a
        // dashboard-less response.
        return GetDashboardResponseJson(
            dashboard = dashboard ?: throw Util.missingProperty("dashboard", "dashboard", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetDashboardResponseJson?) {
        // Null responses cannot be written unless the adapter is wrapped with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("dashboard")
        dashboardJsonAdapter.toJson(writer, value.dashboard)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetDashboardResponseJson)"
}
