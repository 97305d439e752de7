/*
 * Reads and writes AreaResponse as a JSON object with five named keys. Each value is handed to a
 * nullable String, Double or Boolean adapter that is obtained from Moshi at construction. fromJson
 * finds keys by their position in options, so the order of names there must match the numbered
 * when branches. toJson writes the same keys in the same fixed order.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AreaResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AreaResponse>() {
  /**
   * The position of each name here is the number selectName returns, and it picks the branch in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("areaCode", "areaName",
      "extraDeliveryCharge", "restrictedArea", "storeId")

  /**
   * This one adapter serves areaCode, areaName and storeId, although it is requested under the
   * areaCode name.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "areaCode")

  /**
   * javaObjectType asks for the boxed Double, so a JSON null can be read as a Kotlin null instead
   * of failing as a primitive.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "extraDeliveryCharge")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "restrictedArea")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AreaResponse").append(')') }

  override fun fromJson(reader: JsonReader): AreaResponse {
    var areaCode: String? = null
    var areaName: String? = null
    var extraDeliveryCharge: Double? = null
    var restrictedArea: Boolean? = null
    var storeId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        0 -> areaCode = nullableStringAdapter.fromJson(reader)
        1 -> areaName = nullableStringAdapter.fromJson(reader)
        2 -> extraDeliveryCharge = nullableDoubleAdapter.fromJson(reader)
        3 -> restrictedArea = nullableBooleanAdapter.fromJson(reader)
        4 -> storeId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // An unknown key is skipped together with its value, which leaves the reader positioned
          // at the next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No key is required; any key missing from the object leaves its field null.
    return AreaResponse(
        areaCode = areaCode,
        areaName = areaName,
        extraDeliveryCharge = extraDeliveryCharge,
        restrictedArea = restrictedArea,
        storeId = storeId
    )
  }

  override fun toJson(writer: JsonWriter, value: AreaResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("areaCode")
    nullableStringAdapter.toJson(writer, value.areaCode)
    writer.name("areaName")
    nullableStringAdapter.toJson(writer, value.areaName)
    writer.name("extraDeliveryCharge")
    nullableDoubleAdapter.toJson(writer, value.extraDeliveryCharge)
    writer.name("restrictedArea")
    nullableBooleanAdapter.toJson(writer, value.restrictedArea)
    writer.name("storeId")
    nullableStringAdapter.toJson(writer, value.storeId)
    writer.endObject()
  }
}
