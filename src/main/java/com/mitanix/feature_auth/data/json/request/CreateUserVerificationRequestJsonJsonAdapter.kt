/*
 * Converts CreateUserVerificationRequestJson to and from a JSON object with a single
 * "verification" key. The nested value is handled by a VerificationJson adapter that is obtained
 * from Moshi once, at construction. Reading skips unknown keys and rejects a verification that is
 * null or absent.
 */
package com.mitanix.feature_auth.data.json.request

import com.mitanix.feature_auth.data.json.entity.VerificationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CreateUserVerificationRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateUserVerificationRequestJson>() {
    /**
     * Pre-encoded name list, so selectName returns 0 for "verification" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("verification")

    private val verificationAdapter: JsonAdapter<VerificationJson> =
        moshi.adapter<VerificationJson>(VerificationJson::class.java, emptySet(), "verification")

    public override fun toJson(writer: JsonWriter,
            value: CreateUserVerificationRequestJson?) {
        // Writing a null request is not supported here; callers that need it must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("verification")
        this.verificationAdapter.toJson(writer, value.verification)
        writer.endObject()
    }

    public override fun fromJson(reader: JsonReader): CreateUserVerificationRequestJson {
        var verification: VerificationJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    verification = this.verificationAdapter.fromJson(reader)
                    // An explicit JSON null is rejected at this point, separately from a missing
                    // key, which is checked after the loop.
                    if (verification == null) {
                        throw Util.unexpectedNull("verification", "verification", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached when the object had no "verification" key, as in {} or {"other":1}; the
        // constructor needs a non-null value.
        if (verification == null) {
            throw Util.missingProperty("verification", "verification", reader)
        }
        return CreateUserVerificationRequestJson(
                verification = verification)
    }

  public override fun toString(): String {
    // The 55 is only an initial capacity hint for the builder.
    return buildString(55) {
        append("GeneratedJsonAdapter(").append("CreateUserVerificationRequestJson")
        append(')')
    }
  }
}
