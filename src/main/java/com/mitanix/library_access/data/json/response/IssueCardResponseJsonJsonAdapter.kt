/*
 * Converts IssueCardResponseJson through Moshi with invitation_code as its only key. The field is
 * nullable, so an empty object, a missing key and a JSON null all give invitationCode null, and
 * other keys are skipped.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class IssueCardResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IssueCardResponseJson>() {
  public override fun toString(): String = "GeneratedJsonAdapter(IssueCardResponseJson)"

  private val options: JsonReader.Options = JsonReader.Options.of("invitation_code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "invitationCode")

  /**
   * A null response object throws; only a null field inside the object is allowed.
   */
  public override fun toJson(writer: JsonWriter, value_: IssueCardResponseJson?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("invitation_code")
    nullableStringAdapter.toJson(writer, value_.invitationCode)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): IssueCardResponseJson {
    var invitationCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> invitationCode = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // The key and its whole value are skipped so the loop resumes at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"invitation_code":"abc","x":2} gives invitationCode "abc".
    return IssueCardResponseJson(invitationCode = invitationCode)
  }
}
