/*
 * Converts BadgeResponse to and from JSON with Moshi, using one nullable string adapter for all
 * four fields. Because no field is required, a missing or null key raises no error, and an empty
 * object gives a BadgeResponse with every field null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A JSON adapter for [BadgeResponse] with Moshi.
 */
public class BadgeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BadgeResponse>() {
  /**
   * Order must match the indices 0 to 3 used in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "badgeImageUrl",
      "primaryText", "secondaryText")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "type")

  /**
   * 35 is the exact length of GeneratedJsonAdapter(BadgeResponse): 21 + 13 + 1 characters.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BadgeResponse").append(')') }

  public override fun fromJson(reader: JsonReader): BadgeResponse {
    var type: String? = null
    var badgeImageUrl: String? = null
    var primaryText: String? = null
    var secondaryText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullableStringAdapter.fromJson(reader)
        1 -> badgeImageUrl = nullableStringAdapter.fromJson(reader)
        2 -> primaryText = nullableStringAdapter.fromJson(reader)
        3 -> secondaryText = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must also be consumed, or the next selectName would meet it where a name is
          // expected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BadgeResponse(
        type = type,
        badgeImageUrl = badgeImageUrl,
        primaryText = primaryText,
        secondaryText = secondaryText,
    )
  }

  /**
   * Writes all four keys in fixed order; a null value is rejected rather than written as JSON
   * null.
   */
  public override fun toJson(writer: JsonWriter, value: BadgeResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("badgeImageUrl")
    nullableStringAdapter.toJson(writer, value.badgeImageUrl)
    writer.name("primaryText")
    nullableStringAdapter.toJson(writer, value.primaryText)
    writer.name("secondaryText")
    nullableStringAdapter.toJson(writer, value.secondaryText)
    writer.endObject()
  }
}
