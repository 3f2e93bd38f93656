/*
 * Converts Translation objects to and from JSON objects with the keys language_id and value, using
 * one string adapter for both. fromJson tracks in a bit mask which keys it saw. It then calls the
 * primary constructor or, if any key was absent, a reflective defaults constructor that is looked
 * up once and cached.
 */
package com.mitanix.feature_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class TranslationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Translation>() {
  /**
   * The position of each name sets what selectName returns: 0 for language_id, 1 for value, and -1
   * for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("language_id", "value")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "language_id")

  /**
   * Volatile so a constructor stored by one thread is seen by others; two first calls may each
   * look it up before one of them stores it.
   */
  @Volatile
  private var constructorCache: Constructor<Translation>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Translation").append(')') }

  override fun toJson(writer: JsonWriter, value_: Translation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("language_id")
    stringAdapter.toJson(writer, value_.language_id)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): Translation {
    // Starts with every bit set; reading language_id clears bit 0 and reading value clears bit 1,
    // even when the JSON value is null, and a repeated key keeps its last value.
    var mask0 = -1
    var language_id: String? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          language_id = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          value_ = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with only value present the mask is 0xfffffffd, so bit 0 is still set and the
    // defaults constructor gives language_id its declared default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are present.
      return Translation(
          language_id = language_id,
          value = value_
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Translation> = this.constructorCache ?:
          Translation::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorCache = it }
      return localConstructor.newInstance(
          language_id,
          value_,
          mask0,
          null
      )
    }
  }
}
