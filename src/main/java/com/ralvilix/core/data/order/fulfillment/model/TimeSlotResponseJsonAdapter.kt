/*
 * Reads and writes TimeSlotResponse as a flat JSON object of two booleans and three strings.
 * fromJson walks the keys, matches each by its index in options, passes the value to the shared
 * Boolean or String adapter and then builds the object. toJson writes the same five keys in a
 * fixed order.
 */
package com.ralvilix.core.data.order.fulfillment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class TimeSlotResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TimeSlotResponse>() {
  /**
   * The when branches in fromJson switch on these positions, 0 to 4; reordering the list without
   * the branches assigns values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "available",
      "name",
      "startTime",
      "endTime",
      "maxCapacityExceeded",
  )

  /**
   * Shared by available and maxCapacityExceeded.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
      emptySet(), "available")

  /**
   * Shared by name, startTime and endTime.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TimeSlotResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): TimeSlotResponse {
    var available: Boolean? = null
    var name: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var maxCapacityExceeded: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Absent keys stay null and a repeated key keeps its last value. Values are not checked
      // against each other, so a startTime later than endTime passes through unchanged.
      when (reader.selectName(options)) {
        0 -> available = nullableBooleanAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> startTime = nullableStringAdapter.fromJson(reader)
        3 -> endTime = nullableStringAdapter.fromJson(reader)
        4 -> maxCapacityExceeded = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TimeSlotResponse(
        available = available,
        name = name,
        startTime = startTime,
        endTime = endTime,
        maxCapacityExceeded = maxCapacityExceeded
    )
  }

  override fun toJson(writer: JsonWriter, value: TimeSlotResponse?) {
    // fromJson accepts null fields, but a null object is refused here instead of being written.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("available")
    nullableBooleanAdapter.toJson(writer, value.available)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("startTime")
    nullableStringAdapter.toJson(writer, value.startTime)
    writer.name("endTime")
    nullableStringAdapter.toJson(writer, value.endTime)
    writer.name("maxCapacityExceeded")
    nullableBooleanAdapter.toJson(writer, value.maxCapacityExceeded)
    writer.endObject()
  }
}
