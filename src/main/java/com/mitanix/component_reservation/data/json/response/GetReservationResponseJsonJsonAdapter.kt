/*
 * Reads and writes GetReservationResponseJson with Moshi, passing the one "reservations_product"
 * value to a ReservationProductJson adapter obtained once from the Moshi instance. fromJson skips
 * any other key and throws when that value is a JSON null or the key is absent. toJson writes an
 * object with just that key.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetReservationResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetReservationResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("reservations_product")

    private val reservationProductAdapter: JsonAdapter<ReservationProductJson> =
        moshi.adapter(ReservationProductJson::class.java, emptySet(), "reservations_product")

    override fun fromJson(reader: JsonReader): GetReservationResponseJson {
        var reservationProduct: ReservationProductJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "reservations_product", the only option, and -1 for any
            // other key.
            when (reader.selectName(options)) {
                0 -> reservationProduct = reservationProductAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("reservations_product", "reservations_product", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // If the key appears twice, the later value replaces the earlier one; if it never appears,
        // missingProperty is thrown below with the reader's path.
        reader.endObject()
        return GetReservationResponseJson(
                reservations_product = reservationProduct ?: throw
                        Util.missingProperty("reservations_product", "reservations_product", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: GetReservationResponseJson?) {
        // A null object is refused here rather than written as JSON null; callers that need null
        // go through nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reservations_product")
        reservationProductAdapter.toJson(writer, value.reservations_product)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("GetReservationResponseJson").append(')') }
}
