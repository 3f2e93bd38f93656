/*
 * Reads and writes ResponseChallengeCodeRequestJson as a four-key JSON object. One non-null String
 * adapter serves email, client_id and grant_type, and a nullable one serves code. Writing always
 * emits all four keys, with code written as null when absent. Reading records in a bit mask
 * whether grant_type was supplied. If it was, the primary constructor is called directly;
 * otherwise a reflective constructor that applies the data class default is looked up once, cached
 * in a volatile field and invoked with the mask.
 */
package com.mitanix.feature_auth.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ResponseChallengeCodeRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseChallengeCodeRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "code", "client_id",
      "grant_type")

  private val emailAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "email")

  private val codeAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "code")

  /**
   * Set lazily on the first read that lacks grant_type; volatile so other threads see the stored
   * reference. Concurrent first reads may each look it up, which only repeats the work.
   */
  @Volatile
  private var constructorRef: Constructor<ResponseChallengeCodeRequestJson>? = null

  public override fun toJson(writer: JsonWriter, value: ResponseChallengeCodeRequestJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    this.emailAdapter.toJson(writer, value.email)
    writer.name("code")
    this.codeAdapter.toJson(writer, value.code)
    writer.name("client_id")
    this.emailAdapter.toJson(writer, value.client_id)
    writer.name("grant_type")
    this.emailAdapter.toJson(writer, value.grant_type)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): ResponseChallengeCodeRequestJson {
    var email: String? = null
    var code: String? = null
    var client_id: String? = null
    var grant_type: String? = null
    reader.beginObject()
    // All bits set (-1) means every defaultable parameter still needs its default; bit 3 stands
    // for grant_type, the fourth constructor parameter.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
            email = this.emailAdapter.fromJson(reader)
            if (email == null) {
                throw Util.unexpectedNull("email", "email", reader)
            }
        }

        // Null is accepted for code, and an absent code also stays null.
        1 -> code = this.codeAdapter.fromJson(reader)

        2 -> {
            client_id = this.emailAdapter.fromJson(reader)
            if (client_id == null) {
                throw Util.unexpectedNull("client_id", "client_id", reader)
            }
        }

        3 -> {
            grant_type = this.emailAdapter.fromJson(reader)
            if (grant_type == null) {
                throw Util.unexpectedNull("grant_type", "grant_type", reader)
            }
            // grant_type was present, so its default value is not needed
            mask0 = mask0 and (1 shl 3).inv()
        }

        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when grant_type was read: -1 with bit 3 cleared is -9, so the cast below never
    // sees null.
    if (mask0 == (1 shl 3).inv()) {
      if (email == null) {
          throw Util.missingProperty("email", "email", reader)
      }
      if (client_id == null) {
          throw Util.missingProperty("client_id", "client_id", reader)
      }
      return ResponseChallengeCodeRequestJson(
          email = email,
          code = code,
          client_id = client_id,
          grant_type = grant_type as String
      )
    }
    // Signature of the Kotlin constructor that fills in default arguments: four Strings, the int
    // mask and a marker type. It is looked up only while constructorRef is still null.
    val localConstructor: Constructor<ResponseChallengeCodeRequestJson>? = this.constructorRef
        ?: ResponseChallengeCodeRequestJson::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Required keys are checked here too, so a missing email or client_id fails even when
    // grant_type was absent.
    val localEmail = email ?: throw Util.missingProperty("email", "email", reader)
    val localClient_id = client_id ?: throw Util.missingProperty("client_id", "client_id", reader)

    // With mask -1, the null passed for grant_type is ignored and replaced by
    // "code_challenge_response". For example, {"email":"a","client_id":"b"} yields code null and
    // that default grant_type.
    return localConstructor!!.newInstance(
        localEmail, // email
        code, // code
        localClient_id, // client_id
        grant_type, // grant_type
        mask0, // default-value mask
        null //DefaultConstructorMarker
    )
  }

  public override fun toString(): String {
    return buildString(54) {
        append("GeneratedJsonAdapter(").append("ResponseChallengeCodeRequestJson")
        append(')')
    }
  }
}
