/*
 * Reads and writes Translations as a JSON object with the keys description and name, passing each
 * list to a single adapter for List of Translation. Parsing clears one bit per key it meets. A
 * fully cleared pair of bits leads to the primary constructor. Any key still missing sends the
 * values and mask to the cached reflective constructor, which applies the declared defaults.
 */
package com.mitanix.feature_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class TranslationsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Translations>() {
  private val options: JsonReader.Options = JsonReader.Options.of("description", "name")

  /**
   * Built from a parameterized List type so that each element goes through whatever adapter the
   * Moshi instance has for Translation.
   */
  private val listAdapter: JsonAdapter<List<Translation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Translation::class.java), emptySet(),
      "description")

  @Volatile
  private var constructorCache: Constructor<Translations>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Translations").append(')') }

  /**
   * Both keys are always written in the order description then name, even when a list is null; a
   * null Translations itself is rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Translations?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    listAdapter.toJson(writer, value_.description)
    writer.name("name")
    listAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): Translations {
    var mask0 = -1
    var description: List<Translation>? = null
    var name: List<Translation>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          description = listAdapter.fromJson(reader)
          // Bit 0 stands for description; bit 1, cleared below, stands for name.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = listAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its whole value, nested arrays or objects included, are
          // consumed so the loop stays on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with only description leaves the mask at 0xfffffffe, which is not the
    // all-present value 0xfffffffc, so name falls back to its default through the defaults
    // constructor.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are present.
      return Translations(
          description = description,
          name = name
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Translations> = this.constructorCache ?:
          Translations::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorCache = it }
      return localConstructor.newInstance(
          description,
          name,
          mask0,
          null
      )
    }
  }
}
