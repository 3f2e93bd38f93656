/*
 * Reads and writes Gallery as a JSON object with the keys "list" and "index", passing each value
 * to an adapter taken from the Moshi instance given to the constructor. fromJson collects both
 * values in local variables while the keys arrive in any order, and builds the Gallery only after
 * the object closes, so a missing or null key fails the read.
 */
package com.mitanix.component_gallery.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class GalleryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Gallery>() {
  /**
   * selectName returns a key's position in this list, 0 for "list" and 1 for "index", or -1 for
   * any other name; the cases in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list", "index")

  private val listOfImageAdapter: JsonAdapter<List<Image>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
      "list")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")

  /**
   * 29 is the exact length of "GeneratedJsonAdapter(Gallery)": 21 characters of prefix, 7 of the
   * name and the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Gallery").append(')') }

  override fun fromJson(reader: JsonReader): Gallery {
    var list: List<Image>? = null
    var index: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> list = listOfImageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list",
            "list", reader)
        1 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Gallery(
        list = list ?: throw Util.missingProperty("list", "list", reader),
        index = index ?: throw Util.missingProperty("index", "index", reader)
    )
  }

  /**
   * Both keys are written every time, list first and then index; a null Gallery is rejected rather
   * than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Gallery?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listOfImageAdapter.toJson(writer, value_.list)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.endObject()
  }
}
