/*
 * Converts ContentBlockJson to and from JSON with a Moshi streaming adapter. fromJson matches each
 * key against the options table and hands each value to a per-type adapter taken from the Moshi
 * instance. It builds the object only after the closing brace. toJson writes all thirteen fields
 * in a fixed order. id, uuid and dashboard are required and non-null, while every other field may
 * be null or absent.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class ContentBlockJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContentBlockJson>() {
  /**
   * Each name's index is the branch chosen in fromJson, so this order and the when branches must
   * change together; for example, "perex" is index 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "title", "category", "perex", "body", "phone_number", "website", "email", "facebook", "dashboard", "photos", "attachments")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  /**
   * Shared by uuid and dashboard; the field name passed here only serves error reporting.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  /**
   * One nullable adapter serves all eight optional string fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java),
      emptySet(), "photos")

  private val nullableListOfContentBlockAttachmentJsonAdapter: JsonAdapter<List<ContentBlockAttachmentJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ContentBlockAttachmentJson::class.java),
      emptySet(), "attachments")

  /**
   * Capacity 38 is exactly the built text's length: 21 + 16 + 1 characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ContentBlockJson").append(')') }

  override fun fromJson(reader: JsonReader): ContentBlockJson {
    // Every local starts null so an absent key can be detected afterwards; a repeated key keeps
    // its last value.
    var id: Long? = null
    var uuid: String? = null
    var title: String? = null
    var category: String? = null
    var perex: String? = null
    var body: String? = null
    var phone_number: String? = null
    var website: String? = null
    var email: String? = null
    var facebook: String? = null
    var dashboard: String? = null
    var photos: List<ImageJson>? = null
    var attachments: List<ContentBlockAttachmentJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null in a required field throws JsonDataException here, naming the field and the
        // reader's path.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        1 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
            "uuid", reader)
        2 -> title = nullableStringAdapter.fromJson(reader)
        3 -> category = nullableStringAdapter.fromJson(reader)
        4 -> perex = nullableStringAdapter.fromJson(reader)
        5 -> body = nullableStringAdapter.fromJson(reader)
        6 -> phone_number = nullableStringAdapter.fromJson(reader)
        7 -> website = nullableStringAdapter.fromJson(reader)
        8 -> email = nullableStringAdapter.fromJson(reader)
        9 -> facebook = nullableStringAdapter.fromJson(reader)
        10 -> dashboard = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dashboard",
            "dashboard", reader)
        11 -> photos = nullableListOfImageJsonAdapter.fromJson(reader)
        12 -> attachments = nullableListOfContentBlockAttachmentJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes whole nested objects or arrays, so unknown keys of any shape are
          // tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields missing from the object throw here, after endObject; for example,
    // {"id":1,"uuid":"u"} fails on dashboard, while absent optional fields stay null.
    return ContentBlockJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        title = title,
        category = category,
        perex = perex,
        body = body,
        phone_number = phone_number,
        website = website,
        email = email,
        facebook = facebook,
        dashboard = dashboard ?: throw Util.missingProperty("dashboard", "dashboard", reader),
        photos = photos,
        attachments = attachments
    )
  }

  override fun toJson(writer: JsonWriter, value_: ContentBlockJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    // Null optional fields are still named; whether they appear as null or are dropped depends on
    // the writer's serializeNulls setting.
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("perex")
    nullableStringAdapter.toJson(writer, value_.perex)
    writer.name("body")
    nullableStringAdapter.toJson(writer, value_.body)
    writer.name("phone_number")
    nullableStringAdapter.toJson(writer, value_.phone_number)
    writer.name("website")
    nullableStringAdapter.toJson(writer, value_.website)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("facebook")
    nullableStringAdapter.toJson(writer, value_.facebook)
    writer.name("dashboard")
    stringAdapter.toJson(writer, value_.dashboard)
    writer.name("photos")
    nullableListOfImageJsonAdapter.toJson(writer, value_.photos)
    writer.name("attachments")
    nullableListOfContentBlockAttachmentJsonAdapter.toJson(writer, value_.attachments)
    writer.endObject()
  }
}
