/*
 * Reads and writes GetReservationProductListResponseJson with Moshi. fromJson walks the JSON
 * object key by key, hands "paging" and "reservations_products" to delegate adapters, skips every
 * other key, and then requires both values. toJson writes the same two keys in a fixed order
 * through the same delegates, which are taken from the Moshi instance once at construction and
 * reused on every call.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetReservationProductListResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetReservationProductListResponseJson>() {
    /**
     * The positions here are the numbers selectName returns, so "paging" must stay index 0 and
     * "reservations_products" index 1 to match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paging",
    "reservations_products")

    private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
        emptySet(), "paging")

    /**
     * The parameterized type keeps the element type, so Moshi supplies a list adapter that decodes
     * each entry as ReservationProductJson.
     */
    private val reservationsProductsAdapter: JsonAdapter<List<ReservationProductJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ReservationProductJson::class.java),
        emptySet(), "reservations_products")

    override fun fromJson(reader: JsonReader): GetReservationProductListResponseJson {
        // Both start null; after the loop a null here means the key never appeared, because an
        // explicit JSON null has already thrown.
        var paging: PagingJson? = null
        var reservationsProducts: List<ReservationProductJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging",
                    "paging", reader)
                1 -> reservationsProducts =
                    reservationsProductsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("reservations_products", "reservations_products",
                                reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Example: in {"paging":{},"x":[1,2],"reservations_products":[]} the key "x"
                    // and its whole array are consumed here, leaving the reader at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetReservationProductListResponseJson(
                paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
                reservations_products = reservationsProducts ?: throw
                        Util.missingProperty("reservations_products", "reservations_products",
                            reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: GetReservationProductListResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        pagingAdapter.toJson(writer, value.paging)
        writer.name("reservations_products")
        reservationsProductsAdapter.toJson(writer, value.reservations_products)
        writer.endObject()
    }

    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("GetReservationProductListResponseJson").append(')')
    }
}
