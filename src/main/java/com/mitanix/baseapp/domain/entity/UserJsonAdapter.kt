/*
 * Converts User to and from JSON by walking twelve known keys. Nested values go to the Image,
 * Company, User.Permissions and VirtualCardRequestStatus adapters that Moshi resolves. fromJson
 * collects each key into a nullable local and skips unknown keys. After the object closes, only id
 * is checked for presence. toJson writes all twelve keys in constructor order. displayName is
 * derived, so it is neither written nor read.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** User in the generated adapters' shape; a missing optional property keeps its default. */
@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class UserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<User>() {
  /**
   * Index i of this list is branch i of fromJson's when. Adding a key means adding a branch with
   * the same index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "email", "name",
      "surname", "phone", "image", "company", "accessBlocked", "permissions",
      "virtualCardRequestStatus", "role")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Shared by all six nullable string fields, not only uuid.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
      emptySet(), "image")

  private val nullableCompanyAdapter: JsonAdapter<Company?> = moshi.adapter(Company::class.java,
      emptySet(), "company")

  /**
   * A non-null Boolean, so accessBlocked rejects a JSON null even though the property has a
   * default.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "accessBlocked")

  private val permissionsAdapter: JsonAdapter<User.Permissions> =
      moshi.adapter(User.Permissions::class.java, emptySet(), "permissions")

  /**
   * How names map to VirtualCardRequestStatus constants is left to the adapter Moshi returns here.
   */
  private val nullableVirtualCardRequestStatusAdapter: JsonAdapter<VirtualCardRequestStatus?> =
      moshi.adapter(VirtualCardRequestStatus::class.java, emptySet(), "virtualCardRequestStatus")

  /**
   * 26 is the length of GeneratedJsonAdapter(User).
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("User").append(')') }

  override fun fromJson(reader: JsonReader): User {
    var id: Long? = null
    var uuid: String? = null
    var email: String? = null
    var name: String? = null
    var surname: String? = null
    var phone: String? = null
    var image: Image? = null
    var company: Company? = null
    // Kept nullable so that an absent key can be told apart from false and replaced at the end.
    var accessBlocked: Boolean? = null
    var permissions: User.Permissions? = null
    var virtualCardRequestStatus: VirtualCardRequestStatus? = null
    var role: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id is a required Long: a JSON null throws here, and absence throws at the return.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> uuid = nullableStringAdapter.fromJson(reader)
        2 -> email = nullableStringAdapter.fromJson(reader)
        3 -> name = nullableStringAdapter.fromJson(reader)
        4 -> surname = nullableStringAdapter.fromJson(reader)
        5 -> phone = nullableStringAdapter.fromJson(reader)
        // Errors from the nested adapter propagate and abort parsing of the whole User.
        6 -> image = nullableImageAdapter.fromJson(reader)
        7 -> company = nullableCompanyAdapter.fromJson(reader)
        // Example: {"id":1,"accessBlocked":null} throws here, while {"id":1} yields accessBlocked
        // false.
        8 -> accessBlocked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessBlocked",
            "accessBlocked", reader)
        9 -> permissions = permissionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("permissions",
            "permissions", reader)
        10 -> virtualCardRequestStatus = nullableVirtualCardRequestStatusAdapter.fromJson(reader)
        11 -> role = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only id can fail here. accessBlocked and permissions fall back to the same values the User
    // constructor uses as defaults.
    return User(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        uuid = uuid,
        email = email,
        name = name,
        surname = surname,
        phone = phone,
        image = image,
        company = company,
        accessBlocked = accessBlocked ?: false,
        permissions = permissions ?: User.Permissions(),
        virtualCardRequestStatus = virtualCardRequestStatus,
        role = role
    )
  }

  /**
   * Every key is handed to the writer, nulls included. Whether a null key survives depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: User?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value_.uuid)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("surname")
    nullableStringAdapter.toJson(writer, value_.surname)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("image")
    nullableImageAdapter.toJson(writer, value_.image)
    writer.name("company")
    nullableCompanyAdapter.toJson(writer, value_.company)
    writer.name("accessBlocked")
    booleanAdapter.toJson(writer, value_.accessBlocked)
    writer.name("permissions")
    // permissions is never null, so this always writes an object, never null.
    permissionsAdapter.toJson(writer, value_.permissions)
    writer.name("virtualCardRequestStatus")
    nullableVirtualCardRequestStatusAdapter.toJson(writer, value_.virtualCardRequestStatus)
    writer.name("role")
    nullableStringAdapter.toJson(writer, value_.role)
    writer.endObject()
  }
}
