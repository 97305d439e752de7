/*
 * Reads and writes ResetPasswordRequestBody as a JSON object keyed token and password, sharing one
 * String adapter for both. fromJson collects values in any order, skips unknown keys, and requires
 * both keys present and non-null. toJson rejects a null body and writes token, then password.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ResetPasswordRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResetPasswordRequestBody>() {
  /**
   * Index 0 is token and index 1 is password, which matches the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token", "password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  /**
   * 46 is the exact result length: 21 for "GeneratedJsonAdapter(", 24 for the type name and 1 for
   * ')'.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ResetPasswordRequestBody").append(')') }

  override fun fromJson(reader: JsonReader): ResetPasswordRequestBody {
    var token: String? = null
    var password: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> token = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("token", "token", reader)
        // An explicit null fails here at once, while a missing key is reported only after
        // endObject.
        1 -> password = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("password", "password", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResetPasswordRequestBody(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ResetPasswordRequestBody?) {
    // Callers that may hold a null body must wrap this adapter with nullSafe(), as the message
    // says.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("password")
    stringAdapter.toJson(writer, value.password)
    writer.endObject()
  }
}
