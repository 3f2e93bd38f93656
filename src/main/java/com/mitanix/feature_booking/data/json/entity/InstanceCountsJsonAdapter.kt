/*
 * Reads and writes InstanceCounts JSON objects, using one shared nullable Int adapter for both
 * free and total. fromJson records in a bit mask which keys appeared. It uses the plain
 * constructor when both keys appeared and the reflective defaults constructor otherwise. toJson
 * always emits both names.
 */
package com.mitanix.feature_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InstanceCountsJsonAdapter(moshi: Moshi) : JsonAdapter<InstanceCounts>() {

    private val options: JsonReader.Options = JsonReader.Options.of("free", "total")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "free")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("InstanceCounts").append(')') }

    override fun fromJson(reader: JsonReader): InstanceCounts {
        var free: Int? = null
        var total: Int? = null
        // Bit 1 marks free and bit 2 marks total; a key present with a JSON null still clears its
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    free = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 1 and 2 cleared, so both keys were seen. With only {"free": 3}, mask0
        // is -2 and the else branch runs, leaving bit 2 set so total takes its default null.
        if (mask0 == -4) {
            return InstanceCounts(
                free = free,
                total = total
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            return this.constructorRef.newInstance(
                free,
                total,
                mask0,
                null
            ) as InstanceCounts
        }
    }

    override fun toJson(writer: JsonWriter, value_: InstanceCounts?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("free")
        nullableIntAdapter.toJson(writer, value_.free)

        writer.name("total")
        nullableIntAdapter.toJson(writer, value_.total)

        writer.endObject()
    }

    /**
     * Looked up only when a key was missing. Its types must match the two Int? parameters,
     * followed by the Int mask and the marker type.
     */
    private val constructorRef: Constructor<InstanceCounts> by lazy {
        InstanceCounts::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
    }
}
