/*
 * Moshi adapter that reads and writes ProfileRequestBody by hand. It keeps one child adapter per
 * value type and reuses it for every field of that type. fromJson collects values into local
 * variables and then builds the object only once the whole JSON object has been read. That lets
 * keys arrive in any order, with required fields checked at the end. toJson writes every property
 * in a fixed order.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProfileRequestBody>() {
  /**
   * selectName returns an index into this list, so the order here must match the branch numbers in
   * fromJson. Adding a key means adding both a name and a branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName", "email",
      "mobile", "password", "enableEmail", "enableSMS", "salutation", "dateOfBirth", "gender",
      "nationality")

  /**
   * The third argument only names the field in error messages; this one adapter serves firstName,
   * lastName and email.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  private val mobileNumberAdapter: JsonAdapter<MobileNumber> = moshi.adapter(MobileNumber::class.java,
      emptySet(), "mobile")

  /**
   * Nullable twin of stringAdapter, shared by password and the other optional string fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "password")

  /**
   * javaObjectType asks for boxed Boolean so a JSON null can be held, unlike primitive boolean.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enableEmail")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ProfileRequestBody").append(')')
  }

  /**
   * Required keys are tracked as nullable locals so that "not seen yet" can be told apart from a
   * real value until the object ends.
   */
  override fun fromJson(reader: JsonReader): ProfileRequestBody {
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var mobile: MobileNumber? = null
    var password: String? = null
    var enableEmail: Boolean? = null
    var enableSMS: Boolean? = null
    var salutation: String? = null
    var dateOfBirth: String? = null
    var gender: String? = null
    var nationality: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 to 10 for a known key and -1 for any other key, which is skipped.
      when (reader.selectName(options)) {
        // An explicit null for a required key fails right away with unexpectedNull, before the
        // rest of the object is read.
        0 -> firstName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("firstName", "firstName", reader)
        1 -> lastName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastName", "lastName", reader)
        2 -> email = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("email", "email", reader)
        3 -> mobile = mobileNumberAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("mobile", "mobile", reader)
        // For optional keys an explicit null and an absent key both end as null, so the two cases
        // can't be told apart.
        4 -> password = nullableStringAdapter.fromJson(reader)
        5 -> enableEmail = nullableBooleanAdapter.fromJson(reader)
        6 -> enableSMS = nullableBooleanAdapter.fromJson(reader)
        7 -> salutation = nullableStringAdapter.fromJson(reader)
        8 -> dateOfBirth = nullableStringAdapter.fromJson(reader)
        9 -> gender = nullableStringAdapter.fromJson(reader)
        10 -> nationality = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must come before the missing checks, so a JSON object that is fine but lacks a key
    // reports missingProperty.
    reader.endObject()
    // A required key that never appeared is still null here and throws, for example a body with no
    // "mobile".
    return ProfileRequestBody(
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
        password = password,
        enableEmail = enableEmail,
        enableSMS = enableSMS,
        salutation = salutation,
        dateOfBirth = dateOfBirth,
        gender = gender,
        nationality = nationality
    )
  }

  /**
   * A null value is rejected here; only a nullSafe wrapper can write a top-level null.
   */
  override fun toJson(writer: JsonWriter, value: ProfileRequestBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("mobile")
    mobileNumberAdapter.toJson(writer, value.mobile)
    writer.name("password")
    // Null optionals go to the nullable adapter, which writes a JSON null value, so every key is
    // attempted on each call.
    nullableStringAdapter.toJson(writer, value.password)
    writer.name("enableEmail")
    nullableBooleanAdapter.toJson(writer, value.enableEmail)
    writer.name("enableSMS")
    nullableBooleanAdapter.toJson(writer, value.enableSMS)
    writer.name("salutation")
    nullableStringAdapter.toJson(writer, value.salutation)
    writer.name("dateOfBirth")
    nullableStringAdapter.toJson(writer, value.dateOfBirth)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value.gender)
    writer.name("nationality")
    nullableStringAdapter.toJson(writer, value.nationality)
    writer.endObject()
  }
}
