/*
 * Converts LoyaltyRedeemedResponse to and from a JSON object with Moshi. fromJson walks the
 * object's names, fills two local strings through one shared string adapter, and builds the
 * response only after the object closes. toJson writes both fields in a fixed order.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoyaltyRedeemedResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoyaltyRedeemedResponse>() {
  /**
   * selectName returns the index of a name in this list, so the 0 and 1 branches below must keep
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pointsRedeemed", "redeemedValue")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pointsRedeemed")

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("LoyaltyRedeemedResponse").append(')')
    }

  public override fun fromJson(reader: JsonReader): LoyaltyRedeemedResponse {
    var pointsRedeemed: String? = null
    var redeemedValue: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required field fails at once, while an absent field fails only after
        // the whole object is read.
        0 -> pointsRedeemed = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointsRedeemed",
            "pointsRedeemed", reader)
        1 -> redeemedValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redeemedValue",
            "redeemedValue", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field still null here means its name never appeared, which raises a missing-property
    // error.
    return LoyaltyRedeemedResponse(
        pointsRedeemed = pointsRedeemed ?: throw Util.missingProperty("pointsRedeemed",
            "pointsRedeemed", reader),
        redeemedValue = redeemedValue ?: throw Util.missingProperty("redeemedValue",
            "redeemedValue", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: LoyaltyRedeemedResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pointsRedeemed")
    stringAdapter.toJson(writer, value.pointsRedeemed)
    writer.name("redeemedValue")
    stringAdapter.toJson(writer, value.redeemedValue)
    writer.endObject()
  }
}
