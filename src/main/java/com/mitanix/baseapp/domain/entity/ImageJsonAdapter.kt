/*
 * Reads and writes Image as a JSON object of three optional string keys. Every field may be
 * missing or null, and unknown keys are skipped. The uri property, an android Uri, is written with
 * toString and read back with Uri.parse.
 */
package com.mitanix.baseapp.domain.entity

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Image in the generated adapters' shape; its content uri travels as its text. */
@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class ImageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Image>() {
  private val options: JsonReader.Options = JsonReader.Options.of("desktopUrl", "imagePath", "uri")

  /**
   * One nullable String adapter serves all three keys, uri included, since uri is carried as a
   * string.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "desktopUrl")

  /**
   * 27 is the length of GeneratedJsonAdapter(Image).
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Image").append(')') }

  override fun fromJson(reader: JsonReader): Image {
    var desktopUrl: String? = null
    var imagePath: String? = null
    // Held as text until the object ends; it becomes a Uri only when the Image is built.
    var uri: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> desktopUrl = nullableStringAdapter.fromJson(reader)
        1 -> imagePath = nullableStringAdapter.fromJson(reader)
        2 -> uri = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null or absent uri stays null and never goes through Uri.parse.
    return Image(
        desktopUrl = desktopUrl,
        imagePath = imagePath,
        uri = uri?.let(Uri::parse)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Image?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("desktopUrl")
    nullableStringAdapter.toJson(writer, value_.desktopUrl)
    writer.name("imagePath")
    nullableStringAdapter.toJson(writer, value_.imagePath)
    writer.name("uri")
    // A null uri goes out as a JSON null.
    nullableStringAdapter.toJson(writer, value_.uri?.toString())
    writer.endObject()
  }
}
