/*
 * Reads and writes LoyaltyUserResponse as a JSON object for Moshi. fromJson puts each known key
 * into a local variable by its index in options and skips unknown keys. It then builds the
 * response and fails if a required field is null or absent. toJson writes all eight properties in
 * a fixed order, choosing the adapter by each property's nullability.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoyaltyUserResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoyaltyUserResponse>() {
  /**
   * Index order must match the when branches in fromJson: 0 is barcodeUrl through 7 for validated.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("barcodeUrl", "email", "mobile",
      "points", "pendingPoints", "totalPoints", "externalId", "validated")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "barcodeUrl")

  /**
   * Both string adapters come from the same Moshi lookup; fromJson, not the adapter, decides
   * whether a JSON null is allowed.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mobile")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "validated")

  /**
   * Capacity 41 is the exact length of "GeneratedJsonAdapter(LoyaltyUserResponse)".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LoyaltyUserResponse").append(')') }

  override fun fromJson(reader: JsonReader): LoyaltyUserResponse {
    var barcodeUrl: String? = null
    var email: String? = null
    var mobile: String? = null
    var points: String? = null
    var pendingPoints: String? = null
    var totalPoints: String? = null
    var externalId: String? = null
    var validated: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> barcodeUrl = nullableStringAdapter.fromJson(reader)
        1 -> email = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for a required field fails here; a key that never appears fails
        // later, when the response is built.
        2 -> mobile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobile", "mobile",
            reader)
        3 -> points = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points", "points",
            reader)
        4 -> pendingPoints = nullableStringAdapter.fromJson(reader)
        5 -> totalPoints = nullableStringAdapter.fromJson(reader)
        6 -> externalId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalId",
            "externalId", reader)
        7 -> validated = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // mobile, points and externalId throw missingProperty when absent; all other fields may stay
    // null.
    return LoyaltyUserResponse(
        barcodeUrl = barcodeUrl,
        email = email,
        mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
        points = points ?: throw Util.missingProperty("points", "points", reader),
        pendingPoints = pendingPoints,
        totalPoints = totalPoints,
        externalId = externalId ?: throw Util.missingProperty("externalId", "externalId", reader),
        validated = validated
    )
  }

  override fun toJson(writer: JsonWriter, value: LoyaltyUserResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("barcodeUrl")
    nullableStringAdapter.toJson(writer, value.barcodeUrl)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("mobile")
    stringAdapter.toJson(writer, value.mobile)
    writer.name("points")
    stringAdapter.toJson(writer, value.points)
    writer.name("pendingPoints")
    nullableStringAdapter.toJson(writer, value.pendingPoints)
    writer.name("totalPoints")
    nullableStringAdapter.toJson(writer, value.totalPoints)
    writer.name("externalId")
    stringAdapter.toJson(writer, value.externalId)
    writer.name("validated")
    nullableBooleanAdapter.toJson(writer, value.validated)
    writer.endObject()
  }
}
