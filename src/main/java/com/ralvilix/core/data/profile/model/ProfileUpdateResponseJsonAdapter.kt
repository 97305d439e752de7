/*
 * Converts ProfileUpdateResponse to and from an eight-key JSON object through Moshi, using
 * delegate adapters fetched once from the constructor's Moshi. fromJson reads keys in any order
 * into nullable locals, skips unknown keys, and builds the response only after the object closes.
 * email, firstName, lastName, mobile and salutation must be present and non-null, while
 * dateOfBirth, gender and nationality may be absent or null. toJson writes all eight keys in one
 * fixed order.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ProfileUpdateResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProfileUpdateResponse>() {
  /**
   * Each name's index here is its branch number in fromJson's when, so reordering or adding names
   * means renumbering those branches; for example, "mobile" is index 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dateOfBirth", "email", "firstName",
      "gender", "lastName", "mobile", "salutation", "nationality")

  /**
   * Moshi's String adapter returns null for a JSON null, so the optional fields read through it
   * accept null as well as absence.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "dateOfBirth")

  /**
   * Same String type as nullableStringAdapter; required fields get their non-null guarantee from
   * the explicit checks after each read.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val mobileNumberAdapter: JsonAdapter<MobileNumber> =
      moshi.adapter(MobileNumber::class.java, emptySet(), "mobile")

  /**
   * 43 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 21 for the type name
   * and 1 for ')'.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ProfileUpdateResponse").append(')') }

  public override fun fromJson(reader: JsonReader): ProfileUpdateResponse {
    var dateOfBirth: String? = null
    var email: String? = null
    var firstName: String? = null
    var gender: String? = null
    var lastName: String? = null
    var mobile: MobileNumber? = null
    var salutation: String? = null
    var nationality: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the name's index in options, or -1 for a name not listed there.
      when (reader.selectName(options)) {
        0 -> dateOfBirth = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for a required key fails here with unexpectedNull, while an absent
        // key fails only after the loop, with missingProperty.
        1 -> email = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("email", "email", reader)
        2 -> firstName = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("firstName", "firstName", reader)
        3 -> gender = nullableStringAdapter.fromJson(reader)
        4 -> lastName = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("lastName", "lastName", reader)
        5 -> mobile = mobileNumberAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("mobile", "mobile", reader)
        6 -> salutation = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("salutation", "salutation", reader)
        7 -> nationality = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required values are checked after endObject, so the whole object is consumed first; if a key
    // repeats, the last value read wins.
    reader.endObject()
    return ProfileUpdateResponse(
        dateOfBirth = dateOfBirth,
        email = email ?: throw Util.missingProperty("email", "email", reader),
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        gender = gender,
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
        salutation = salutation ?: throw Util.missingProperty("salutation", "salutation", reader),
        nationality = nationality
    )
  }

  public override fun toJson(writer: JsonWriter, value: ProfileUpdateResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Optional fields are passed even when null, so a JSON null is emitted for them; whether their
    // key survives depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("dateOfBirth")
    nullableStringAdapter.toJson(writer, value.dateOfBirth)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value.gender)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("mobile")
    mobileNumberAdapter.toJson(writer, value.mobile)
    writer.name("salutation")
    stringAdapter.toJson(writer, value.salutation)
    writer.name("nationality")
    nullableStringAdapter.toJson(writer, value.nationality)
    writer.endObject()
  }
}
