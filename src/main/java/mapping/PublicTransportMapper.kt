/*
 * Converts departures between PublicTransportJson and PublicTransport field by field, both ways.
 * Reading parses the time and matches the type by name; writing turns the type into its name and
 * colours back into hex text.
 */
package mapping

import android.graphics.Color
import com.mitanix.component_transport.data.json.entity.PublicTransportJson
import com.mitanix.component_transport.domain.entity.PublicTransportType
import datetime.parseDateTime
import transport.PublicTransport

/** A departure from its JSON: an unknown type or colour is left null (the row then uses its defaults). */
object PublicTransportMapper : Mapper<PublicTransport, PublicTransportJson> {

    /**
     * The type matches an enum constant's name case-insensitively, so "bus" and "BUS" give the
     * same constant; no match or a null type gives null.
     */
    override fun fromJson(json: PublicTransportJson) = PublicTransport(
        id = json.id,
        departureStation = json.departureStation,
        departureTime = json.departureTime?.parseDateTime(),
        nextStation = json.nextStation,
        destinationStation = json.destinationStation,
        lineName = json.lineName,
        type = PublicTransportType.values().firstOrNull { it.name.equals(json.type, ignoreCase = true) },
        backgroundColor = json.backgroundColor?.let(::colorOrNull),
        textColor = json.textColor?.let(::colorOrNull),
    )

    /**
     * Colours are written as eight ARGB hex digits, so opaque red (0xFFFF0000) becomes
     * "#FFFF0000", which Color.parseColor reads back.
     */
    override fun toJson(entity: PublicTransport) = PublicTransportJson(
        id = entity.id,
        departureStation = entity.departureStation,
        departureTime = entity.departureTime?.toString(),
        nextStation = entity.nextStation,
        destinationStation = entity.destinationStation,
        lineName = entity.lineName,
        type = entity.type?.name,
        backgroundColor = entity.backgroundColor?.let { String.format("#%08X", it) },
        textColor = entity.textColor?.let { String.format("#%08X", it) },
    )

    /**
     * Color.parseColor throws IllegalArgumentException on text it can't read; this turns that into
     * null.
     */
    private fun colorOrNull(text: String): Int? = try {
        Color.parseColor(text)
    } catch (e: IllegalArgumentException) {
        null
    }
}
