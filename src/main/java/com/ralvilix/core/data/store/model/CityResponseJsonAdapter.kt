/*
 * Reads and writes CityResponse as a JSON object with the keys cityCode, cityName and areas. The
 * areas value goes through a Moshi list adapter, which parses each element as an AreaResponse.
 * Unknown keys are skipped, and missing keys leave their fields null.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CityResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CityResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cityCode", "cityName", "areas")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cityCode")

  /**
   * Types.newParameterizedType makes Moshi see List<AreaResponse> instead of an erased List, so
   * each element becomes an AreaResponse.
   */
  private val nullableListOfAreaResponseAdapter: JsonAdapter<List<AreaResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AreaResponse::class.java),
      emptySet(), "areaResponses")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CityResponse").append(')') }

  override fun fromJson(reader: JsonReader): CityResponse {
    var cityCode: String? = null
    var cityName: String? = null
    var areaResponses: List<AreaResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> cityCode = nullableStringAdapter.fromJson(reader)
        1 -> cityName = nullableStringAdapter.fromJson(reader)
        // A JSON null for areas gives a null list, which AreaMapper later turns into an empty area
        // list.
        2 -> areaResponses = nullableListOfAreaResponseAdapter.fromJson(reader)
        -1 -> {
          // The unknown name and its whole value, including any nested object or array, are
          // skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with none of the keys still yields a CityResponse with every field null.
    return CityResponse(
        cityCode = cityCode,
        cityName = cityName,
        areaResponses = areaResponses
    )
  }

  override fun toJson(writer: JsonWriter, value: CityResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cityCode")
    nullableStringAdapter.toJson(writer, value.cityCode)
    writer.name("cityName")
    nullableStringAdapter.toJson(writer, value.cityName)
    writer.name("areas")
    nullableListOfAreaResponseAdapter.toJson(writer, value.areaResponses)
    writer.endObject()
  }
}
