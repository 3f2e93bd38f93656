/*
 * Reads and writes ContentBlockAttachmentJson with Moshi, one field at a time. fromJson matches
 * each key against a fixed name table and hands its value to a per-type adapter. It builds the
 * object only after the whole JSON object is consumed. toJson writes all six keys in a fixed
 * order.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.io.IOException

import com.squareup.moshi.internal.Util

class ContentBlockAttachmentJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContentBlockAttachmentJson>() {
    /**
     * The position of each name here is the branch number in fromJson's when, so the list and
     * those branches must be reordered together.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("id", "file_name", "rank", "uuid", "url", "thumbnail_pattern")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet(), "id"
    )

    /**
     * Shared by file_name, uuid, url and thumbnail_pattern.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "file_name"
    )

    /**
     * Uses the boxed Integer type so that a rank can hold null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "rank"
    )

    @Throws(IOException::class, JsonDataException::class)
    override fun fromJson(reader: JsonReader): ContentBlockAttachmentJson {
        // Every field starts as null, so fromJson can tell an absent key from a present one; only
        // id is checked afterwards.
        var id: Long? = null
        var file_name: String? = null
        var rank: Int? = null
        var uuid: String? = null
        var url: String? = null
        var thumbnailPattern: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // An explicit JSON null for id fails here, while a missing id key fails later with
                // missingProperty.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )
                1 -> file_name = stringAdapter.fromJson(reader)
                2 -> rank = integerAdapter.fromJson(reader)
                3 -> uuid = stringAdapter.fromJson(reader)
                4 -> url = stringAdapter.fromJson(reader)
                5 -> thumbnailPattern = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value are skipped, which leaves the reader on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":7,"rank":null} yields id 7 and null for the other five fields, while {}
        // throws because id was never set.
        return ContentBlockAttachmentJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            file_name = file_name,
            rank = rank,
            uuid = uuid,
            url = url,
            thumbnail_pattern = thumbnailPattern
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ContentBlockAttachmentJson?) {
        // A null value is rejected here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("file_name")
        stringAdapter.toJson(writer, value.file_name)
        writer.name("rank")
        integerAdapter.toJson(writer, value.rank)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("thumbnail_pattern")
        stringAdapter.toJson(writer, value.thumbnail_pattern)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "ContentBlockAttachmentJson" + ")")
    }

}
