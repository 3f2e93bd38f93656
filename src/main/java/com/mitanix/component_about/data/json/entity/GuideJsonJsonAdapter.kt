/*
 * Converts between a JSON object and GuideJson with Moshi, using the keys id, uuid, name, type,
 * company, subtitle, text, cover_image and attachments. The constructor gets one delegate adapter
 * per value type from the supplied Moshi instance, and both fromJson and toJson pass each field
 * through those delegates. fromJson matches keys by their index in a prebuilt options table and
 * collects values in locals. It builds the object only after the closing brace, so id is the only
 * key whose absence or null makes the read fail. toJson writes the fields in a fixed order and
 * rejects a null root value.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("PropertyName")
class GuideJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GuideJson>() {

    /**
     * The position of each key here is its branch number in the when of fromJson, so reordering or
     * inserting a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uuid",
        "name",
        "type",
        "company",
        "subtitle",
        "text",
        "cover_image",
        "attachments",
    )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    private val imageJsonAdapter: JsonAdapter<ImageJson?> =
        moshi.adapter(ImageJson::class.java, emptySet(), "cover_image")

    /**
     * Delegate for a JSON array of GuideAttachmentJson, resolved from a parameterized List type so
     * that Moshi supplies the element handling.
     */
    private val attachmentsAdapter: JsonAdapter<List<GuideAttachmentJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, GuideAttachmentJson::class.java),
            emptySet(),
            "attachments",
        )

    @Suppress("unchecked_cast")
    override fun fromJson(reader: JsonReader): GuideJson? =
        with(reader) {
            beginObject()
            var id: Long? = null
            var uuid: String? = null
            var name: String? = null
            var type: String? = null
            var company: String? = null
            var subtitle: String? = null
            var text: String? = null
            var cover_image: ImageJson? = null
            var attachments: List<GuideAttachmentJson>? = null
            // A key that appears twice overwrites the earlier value, since each branch simply
            // reassigns its local.
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                    1 -> uuid = stringAdapter.fromJson(reader)
                    2 -> name = stringAdapter.fromJson(reader)
                    3 -> type = stringAdapter.fromJson(reader)
                    4 -> company = stringAdapter.fromJson(reader)
                    5 -> subtitle = stringAdapter.fromJson(reader)
                    6 -> text = stringAdapter.fromJson(reader)
                    7 -> cover_image = imageJsonAdapter.fromJson(reader)
                    8 -> attachments = attachmentsAdapter.fromJson(reader)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // Both the name and its value must be skipped so that the reader stays
                        // positioned at the next key.
                        skipValue()
                    }
                }
            }
            endObject()
            // Fields other than id treat null and absence the same way, so for example {"id": 5}
            // yields a guide with only id set.
            GuideJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                uuid = uuid,
                name = name,
                type = type,
                company = company,
                subtitle = subtitle,
                text = text,
                cover_image = cover_image,
                attachments = attachments,
            )
        }

    override fun toJson(writer: JsonWriter, value_: GuideJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value_.id)
        writer.name("uuid")
        this.stringAdapter.toJson(writer, value_.uuid)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.name("company")
        this.stringAdapter.toJson(writer, value_.company)
        writer.name("subtitle")
        this.stringAdapter.toJson(writer, value_.subtitle)
        writer.name("text")
        this.stringAdapter.toJson(writer, value_.text)
        writer.name("cover_image")
        this.imageJsonAdapter.toJson(writer, value_.cover_image)
        writer.name("attachments")
        this.attachmentsAdapter.toJson(writer, value_.attachments)
        writer.endObject()
    }

    /**
     * Capacity 31 is the exact length of the result: 21 characters of prefix, 9 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("GuideJson").append(')')
    }
}
