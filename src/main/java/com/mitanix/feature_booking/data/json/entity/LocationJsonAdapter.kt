/*
 * Reads and writes Location as a JSON object with the string keys id, name and type. fromJson
 * records in a bit mask which keys appeared. When all three did, it calls the plain constructor.
 * Otherwise it calls a constructor found by reflection that takes the mask, so missing fields get
 * their defaults; that constructor is looked up once and cached. toJson writes the three fields
 * back in a fixed order.
 */
package com.mitanix.feature_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Location>() {
  /**
   * Filled by the first partial object and reused after that; volatile so other threads see the
   * stored value.
   */
  @Volatile
  private var cachedConstructor: Constructor<Location>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Location").append(')') }

  override fun fromJson(reader: JsonReader): Location {
    reader.beginObject()
    // Starts with every bit set; bits 0, 1 and 2 are cleared when id, name and type are read.
    var mask0 = -1
    var id: String? = null
    var name: String? = null
    var type: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> { reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
      }
    }
    reader.endObject()
    // -8 has exactly bits 0 to 2 cleared, so all three keys were present; with type missing the
    // mask ends at -4 and falls through.
    if (mask0 == -8) {
      return Location(
        id = id,
        name = name,
        type = type
      )
    }
    val localConstructor: Constructor<Location> = cachedConstructor
        ?: Location::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        cachedConstructor = it }
    return localConstructor.newInstance(
        id,
        name,
        type,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Location?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
