/*
 * Reads and writes OTPGenerationResponse for Moshi, mapping the JSON key "success" to status. Both
 * fields are nullable, so a missing or null field just stays null, and unknown keys are skipped.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OTPGenerationResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OTPGenerationResponse>() {
  /**
   * Order matters: index 0 is message and 1 is success, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "status")

  /**
   * Capacity 43 is the exact length of "GeneratedJsonAdapter(OTPGenerationResponse)".
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("OTPGenerationResponse").append(')') }

  override fun fromJson(reader: JsonReader): OTPGenerationResponse {
    var message: String? = null
    var status: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = nullableStringAdapter.fromJson(reader)
        1 -> status = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OTPGenerationResponse(
        message = message,
        status = status
    )
  }

  override fun toJson(writer: JsonWriter, value: OTPGenerationResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    // Written under "success", not "status", so the output reads back through fromJson.
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
