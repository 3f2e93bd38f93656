/*
 * Maps Tag to and from a JSON object with six keys, using separate adapters for strings, nested
 * Params and nullable Booleans. uuid and name are required: a JSON null for either throws at once,
 * and a missing key throws after the object ends. Each of the four optional keys clears a bit in a
 * mask. When all four appear, the plain constructor is used; otherwise a cached reflective
 * constructor gets the mask so absent keys take their defaults. toJson writes all six keys in
 * declaration order.
 */
package com.mitanix.feature_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TagJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Tag>() {
  @Volatile
  private var cachedConstructor: Constructor<Tag>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "name", "params",
      "slug", "built_in", "translated_name")

  /**
   * Used for the required uuid and name, whose null results are rejected in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  /**
   * Hands nested objects to whatever adapter Moshi returns for Params.
   */
  private val paramsAdapter: JsonAdapter<Params?> = moshi.adapter(Params::class.java,
      emptySet(), "params")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "slug")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "builtIn")

  override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("Tag").append(')') }

  override fun fromJson(reader: JsonReader): Tag {
    reader.beginObject()
    // Bits 2 to 5 track params, slug, built_in and translated_name; bits 0 and 1 stay set because
    // uuid and name are required and have no defaults.
    var mask0 = -1
    var uuid: String? = null
    var name: String? = null
    var params: Params? = null
    var slug: String? = null
    var builtIn: Boolean? = null
    var translatedName: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> { reader.skipName()
          reader.skipValue()
        }
        // A JSON null here throws immediately rather than waiting for the missing-property check
        // after the loop.
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> {
          params = paramsAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          slug = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          builtIn = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          translatedName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
      }
    }
    reader.endObject()
    // -61 has every bit set except bits 2 to 5, so every optional key was read; with slug missing
    // the mask ends at -53 and the reflective path runs.
    if (mask0 == -61) {
      return Tag(
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        params = params,
        slug = slug,
        builtIn = builtIn,
        translatedName = translatedName
      )
    }
    val localConstructor: Constructor<Tag> = cachedConstructor
        ?: Tag::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Params::class.java, String::class.java, Boolean::class.javaObjectType,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        cachedConstructor = it }
    // The required fields are checked again here, because this path skips the checks in the
    // constructor call above.
    return localConstructor.newInstance(
        uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        params,
        slug,
        builtIn,
        translatedName,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Tag?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("params")
    paramsAdapter.toJson(writer, value_.params)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value_.slug)
    writer.name("built_in")
    booleanAdapter.toJson(writer, value_.builtIn)
    writer.name("translated_name")
    nullableStringAdapter.toJson(writer, value_.translatedName)
    writer.endObject()
  }
}
