/*
 * Converts Params to and from a JSON object with the keys sub_type and type. While reading, a bit
 * mask tracks which keys were seen. If both were, the regular constructor builds the result;
 * otherwise a cached reflective constructor receives the mask so absent fields keep their
 * defaults. Writing emits both keys in order.
 */
package com.mitanix.feature_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParamsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Params>() {
  @Volatile
  private var cachedConstructor: Constructor<Params>? = null

  /**
   * The order matters: selectName returns 0 for sub_type, 1 for type and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sub_type", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "subType")

  /**
   * 28 is the exact length of "GeneratedJsonAdapter(Params)".
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Params").append(')') }

  override fun fromJson(reader: JsonReader): Params {
    reader.beginObject()
    var mask0 = -1
    var subType: String? = null
    var type: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> { reader.skipName()
          reader.skipValue()
        }
        0 -> {
          subType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
      }
    }
    reader.endObject()
    // -4 means bits 0 and 1 were both cleared; if only sub_type was read the mask is -2 and the
    // mask-taking constructor runs.
    if (mask0 == -4) {
      return Params(
        subType = subType,
        type = type
      )
    }
    val localConstructor: Constructor<Params> = cachedConstructor
        ?: Params::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        cachedConstructor = it }
    // The trailing null fills the marker parameter that sets this constructor's signature apart.
    return localConstructor.newInstance(
        subType,
        type,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Params?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sub_type")
    stringAdapter.toJson(writer, value_.subType)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
